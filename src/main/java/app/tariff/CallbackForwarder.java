/*
 * Adapts an RxJava Consumer to a SingleEmitter. Kind 0 casts the value to Throwable and reports it
 * with onError; any other kind passes the value to onSuccess.
 */
package app.tariff;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.core.SingleEmitter;

public final class CallbackForwarder implements Consumer<Object> {
    public final int kind;
    public final SingleEmitter<Object> callback;

    public CallbackForwarder(SingleEmitter<Object> callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                // With kind 0, a value that is not a Throwable fails the cast with
                // ClassCastException before onError is called.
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
