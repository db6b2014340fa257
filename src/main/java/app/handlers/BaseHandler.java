package app.handlers;

import android.content.Context;

/** The protocol handler base under the name its users import: app.modem.core.BaseHandler. */
public class BaseHandler extends app.modem.core.BaseHandler {

    public BaseHandler() {
        super();
    }

    public BaseHandler(Context context) {
        super(context);
    }

    /** Ends this handler's work in flight: the old name of dispose(). */
    public void shutdown() {
        dispose();
    }
}
