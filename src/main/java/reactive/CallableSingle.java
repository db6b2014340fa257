package reactive;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

/** The app's name for RxJava 3's Single.create(source); kind 0 is the only one. */
public class CallableSingle extends Single<Object> {
    private final Single<Object> created;

    public CallableSingle(int kind, SingleOnSubscribe<Object> source) {
        this.created = Single.create(source);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        created.subscribe(observer);
    }
}
