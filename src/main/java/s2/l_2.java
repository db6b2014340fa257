package s2;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

/** The app's name for RxJava 3's SingleOnSubscribe of any value. */
public interface l_2 extends SingleOnSubscribe<Object> {
}
