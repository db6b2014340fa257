/*
 * Consumer that forwards a value or an error to the emitter it holds. Kinds 0, 2 and 3 pass the
 * value to BaseHandler.emit. Kind 1 casts the value to Throwable and also emits it. Kind 4, kind 5
 * and any other kind log the error and pass it to BaseHandler.fail. When the error's cause is a
 * TransferException or ParseException, one level of wrapping is removed first.
 */
package app.modem;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

import app.modem.core.BaseHandler;
import app.modem.protocol.TransferException;

import app.parse.ParseException;

public final class ReceiveHandler implements Consumer<Object> {

    /**
     * The SingleEmitter or ObservableEmitter that gets the result.
     */
    public final Object callback;
    public final int kind;

    public ReceiveHandler(Object callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        Throwable th;
        switch (this.kind) {
            case 0:
                BaseHandler.emit(this.callback, o);
                break;
            case 1:
                // Kind 1 hands the Throwable to emit, not to fail.
                Throwable th2 = (Throwable) o;
                BaseHandler.emit(this.callback, th2);
                break;
            case 2:
                BaseHandler.emit(this.callback, o);
                break;
            case 3:
                BaseHandler.emit(this.callback, o);
                break;
            case 4:
                th = (Throwable) o;
                Log.e("recvData", String.valueOf(th.getMessage()));
                // The cause is checked before the error itself. A RuntimeException wrapping a
                // TransferException reaches fail as the TransferException. A top-level
                // TransferException is only logged under a different tag and is passed on
                // unchanged.
                if (!(th.getCause() instanceof TransferException) && !(th.getCause() instanceof ParseException)) {
                    if (!(th instanceof TransferException)) {
                        BaseHandler.fail(this.callback, th);
                        break;
                    }
                    Log.e("instanceof TransferException1", String.valueOf(th.getMessage()));
                    BaseHandler.fail(this.callback, th);
                    break;
                }
                Log.e("instanceof TransferException or Crc16Exception", String.valueOf(th.getCause().getMessage()));
                // Only one level is unwrapped; a deeper chain keeps its inner wrappers.
                th = th.getCause();
                BaseHandler.fail(this.callback, th);
                break;
            case 5:
                th = (Throwable) o;
                Log.e("recvData", String.valueOf(th.getMessage()));
                if (!(th.getCause() instanceof TransferException) && !(th.getCause() instanceof ParseException)) {
                    if (!(th instanceof TransferException)) {
                        BaseHandler.fail(this.callback, th);
                        break;
                    }
                    Log.e("instanceof TransferException1", String.valueOf(th.getMessage()));
                    BaseHandler.fail(this.callback, th);
                    break;
                }
                Log.e("instanceof TransferException or Crc16Exception", String.valueOf(th.getCause().getMessage()));
                th = th.getCause();
                BaseHandler.fail(this.callback, th);
                break;
            default:
                th = (Throwable) o;
                // The default branch differs from kinds 4 and 5 only in its log tag.
                Log.e("recvData BM", String.valueOf(th.getMessage()));
                if (!(th.getCause() instanceof TransferException) && !(th.getCause() instanceof ParseException)) {
                    if (th instanceof TransferException) {
                        Log.e("instanceof TransferException1", String.valueOf(th.getMessage()));
                        BaseHandler.fail(this.callback, th);
                    } else {
                        BaseHandler.fail(this.callback, th);
                    }
                } else {
                    Log.e("instanceof TransferException or Crc16Exception", String.valueOf(th.getCause().getMessage()));
                    th = th.getCause();
                    BaseHandler.fail(this.callback, th);
                }
                break;
        }
    }
}
