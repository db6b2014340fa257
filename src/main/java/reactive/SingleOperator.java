package reactive;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The app's name for RxJava 3's peek operators on a Single: kind 0 is doOnError, kind 1
 * doOnSubscribe and kind 2 doOnSuccess.
 */
public class SingleOperator extends Single<Object> {
    private final Single<Object> peeked;

    public SingleOperator(Single<Object> source, Consumer<Object> consumer, int kind) {
        switch (kind) {
            case 0:
                this.peeked = source.doOnError(consumer);
                break;
            case 1:
                this.peeked = source.doOnSubscribe(consumer);
                break;
            default:
                this.peeked = source.doOnSuccess(consumer);
        }
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        peeked.subscribe(observer);
    }
}
