package async;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The app's name for RxJava 3's peek steps on a Single: mode 2 is doOnSuccess, mode 0 is doOnError.
 */
public final class CallbackTask extends Single<Object> {
    public final Single<Object> step;

    public CallbackTask(final Single<Object> source, final Consumer<Object> consumer, final int mode) {
        step = switch (mode) {
            case 2 -> source.doOnSuccess(consumer);
            case 0 -> source.doOnError(consumer);
            default -> throw new IllegalArgumentException("mode " + mode);
        };
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super Object> observer) {
        step.subscribe(observer);
    }

    /** subscribe() with no handlers: an error that reaches the end goes to RxJavaPlugins. */
    public Disposable start() {
        return subscribe();
    }
}
