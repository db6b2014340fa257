/*
 * BaseHandler subclass that only passes its Context to the superclass.
 */
package app.view;

import android.content.Context;

import app.modem.core.BaseHandler;

public final class ContextBaseView extends BaseHandler {
    public ContextBaseView(Context context) {
        super(context);
    }
}
