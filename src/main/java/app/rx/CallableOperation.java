package app.rx;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

/** The app's name for RxJava 3's Single.create: kind 0, the one the app uses, runs the source on subscribe. */
public final class CallableOperation extends Operation {

    public CallableOperation(int kind, SingleOnSubscribe<Object> source) {
        super(Single.create(source));
    }
}
