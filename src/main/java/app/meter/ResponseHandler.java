/*
 * Continues a profile read after initialization: TRUE starts ReadSequence again with the same
 * reader, code and prefix, and any other value goes straight to the waiting emitter.
 */
package app.meter;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.tariff.CallbackForwarder;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResponseHandler implements Consumer<Object> {
    
    public final byte          prefix;
    public final SingleEmitter<Object> emitter;
    
    public final MeterReader  reader;
    
    public final CommandCode code;
    
    public ResponseHandler(final MeterReader reader, final CommandCode code, final byte prefix, final SingleEmitter<Object> callback)
    {
        this.reader = reader;
        this.code   = code;
        this.prefix = prefix;
        this.emitter = callback;
    }
    
    @Override
    public final void accept(Object value)
    {
        if (value.equals(Boolean.TRUE)) {
            // The rerun's success is forwarded through CallbackForwarder; on error, ReadStep
            // resets BaseHandler and the emitter receives the error through tryOnError.
            Single.create(new ReadSequence(reader, code, prefix)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .doOnSuccess(new CallbackForwarder(emitter, 1)).doOnError(new ReadStep(reader, 3))
                    .subscribe(result -> { }, emitter::tryOnError);
            return;
        }
        emitter.onSuccess(value);
    }
}
