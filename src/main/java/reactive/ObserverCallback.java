package reactive;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

/** The app's name for RxJava 3's SingleOnSubscribe of any value. */
public interface ObserverCallback extends SingleOnSubscribe<Object> {
}
