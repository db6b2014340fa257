/*
 * An RxJava Action whose run, per mode, reads TransferProtocol.tag for mode 0 or BaseHandler.tag
 * for any other mode; TcpErrorHandler passes mode 0 to doFinally.
 */
package app.modem.protocol;

import app.modem.core.BaseHandler;
import io.reactivex.rxjava3.functions.Action;

public final class CaseRunnable implements Action {

    public final int mode;

    public CaseRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                String tag = TransferProtocol.tag;
                return;
            default:
                String baseTag = BaseHandler.tag;
                return;
        }
    }
}
