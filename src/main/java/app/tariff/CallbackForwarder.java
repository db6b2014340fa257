package app.tariff;

import app.callback.ThrowingConsumer;
import app.single.Callback;

/**
 * Kind 0 treats the value as an error; any other kind passes it on as a success.
 */
public final class CallbackForwarder implements ThrowingConsumer {
    public final int kind;
    public final Callback callback;

    public CallbackForwarder(Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                // A non-Throwable value in kind 0 fails with ClassCastException.
                Throwable it = (Throwable) value;
                callback.onError(it);
                break;
            }
            default: {
                callback.onSuccess(value);
                break;
            }
        }
    }

}
