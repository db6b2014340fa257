package app.modem;

import android.util.Log;

import app.callback.ThrowingConsumer;
import app.reactive.Session;

import app.handler.ResponseListener;

import app.modem.protocol.TransferException;

import app.checksum.ParseException;

import app.operators.Callback;

public final class ReceiveHandler implements ThrowingConsumer, ResponseListener {

    /**
     * Every path casts this to Callback.
     */
    public final Session callback;
    public final int kind;

    public ReceiveHandler(Session callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        ((Callback) this.callback).emit(o);
    }

    /**
     * Kinds 0 to 3 pass the value on through emit, errors included. Kind 1 also throws
     * ClassCastException for a non-Throwable.
     */
    @Override
    public void accept(Object o) {
        Throwable th;
        switch (this.kind) {
            case 0:
                ((Callback) this.callback).emit(o);
                break;
            case 1:
                Throwable th2 = (Throwable) o;
                ((Callback) this.callback).emit(th2);
                break;
            case 2:
                ((Callback) this.callback).emit(o);
                break;
            case 3:
                ((Callback) this.callback).emit(o);
                break;
            // If the cause is a TransferException or ParseException, the cause is failed instead,
            // unwrapping one level. Otherwise the throwable itself fails, with an extra log line
            // for a top-level TransferException.
            case 4:
                th = (Throwable) o;
                Log.e("recvData", th.getMessage());
                if (!(th.getCause() instanceof TransferException) && !(th.getCause() instanceof ParseException)) {
                    if (!(th instanceof TransferException)) {
                        ((Callback) this.callback).fail(th);
                        break;
                    }
                    Log.e("instanceof TransferException1", th.getMessage());
                    ((Callback) this.callback).fail(th);
                    break;
                }
                Log.e("instanceof TransferException or Crc16Exception", th.getCause().getMessage());
                th = th.getCause();
                ((Callback) this.callback).fail(th);
                break;
            // Same rule as kind 4.
            case 5:
                th = (Throwable) o;
                Log.e("recvData", th.getMessage());
                if (!(th.getCause() instanceof TransferException) && !(th.getCause() instanceof ParseException)) {
                    if (!(th instanceof TransferException)) {
                        ((Callback) this.callback).fail(th);
                        break;
                    }
                    Log.e("instanceof TransferException1", th.getMessage());
                    ((Callback) this.callback).fail(th);
                    break;
                }
                Log.e("instanceof TransferException or Crc16Exception", th.getCause().getMessage());
                th = th.getCause();
                ((Callback) this.callback).fail(th);
                break;
            // Same rule as kind 4, logged under a different tag.
            default:
                th = (Throwable) o;
                Log.e("recvData BM", th.getMessage());
                if (!(th.getCause() instanceof TransferException) && !(th.getCause() instanceof ParseException)) {
                    if (th instanceof TransferException) {
                        Log.e("instanceof TransferException1", th.getMessage());
                        ((Callback) this.callback).fail(th);
                    } else {
                        ((Callback) this.callback).fail(th);
                    }
                } else {
                    Log.e("instanceof TransferException or Crc16Exception", th.getCause().getMessage());
                    th = th.getCause();
                    ((Callback) this.callback).fail(th);
                }
                break;
        }
    }
}
