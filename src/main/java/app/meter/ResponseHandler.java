package app.meter;

import rx.Callback;
import rx.Maybe;
import rx.ObservableCreate;
import schedulers.Schedulers;
import app.tariff.CallbackForwarder;
import app.callback.ThrowingConsumer;

/**
 * Receives the result of the coefficient read: TRUE reruns ReadSequence, and any other value, such
 * as a failure status, goes straight to the caller.
 */
public final class ResponseHandler implements ThrowingConsumer {
    
    public final byte          prefix;
    public final Callback handler;
    
    public final MeterReader  reader;
    
    public final CommandCode code;
    
    public ResponseHandler(final MeterReader reader, final CommandCode code, final byte prefix, final Callback callback)
    {
        this.reader = reader;
        this.code   = code;
        this.prefix = prefix;
        this.handler = callback;
    }
    
    @Override
    public final void accept(Object value)
    {
        // value must not be null. MeterReader emits TRUE only after it has stored checkCode.
        if (value.equals(Boolean.TRUE)) {
            new Maybe(new Maybe(new ObservableCreate(0, new ReadSequence(reader, code, prefix)).observeOn(Schedulers.background).subscribeOn(Schedulers.background), new CallbackForwarder(handler, 1), 2), new ReadStep(reader, 3), 0).subscribe();
            return;
        }
        handler.onNext(value);
    }
}
