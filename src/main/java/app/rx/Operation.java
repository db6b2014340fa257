package app.rx;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.internal.functions.Functions;

/** The app's name for an RxJava 3 Single: runOn is subscribeOn, deliverOn is observeOn, start subscribes. */
public class Operation extends Single<Object> {

    public final Single<Object> source;

    public Operation(Single<Object> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        source.subscribe(observer);
    }

    public final Operation runOn(Scheduler scheduler) {
        return new Operation(subscribeOn(scheduler));
    }

    public final Operation deliverOn(Scheduler scheduler) {
        return new Operation(observeOn(scheduler));
    }

    /** Subscribes without callbacks of its own: the value and the error go only to linked handlers. */
    public final void start() {
        subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
