package app.base;

import android.content.Context;

/** The protocol handler base under the name its users import: app.modem.core.BaseHandler. */
public class BaseHandler extends app.modem.core.BaseHandler {

    public BaseHandler() {
        super();
    }

    public BaseHandler(Context context) {
        super(context);
    }
}
