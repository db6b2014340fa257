package v2;

import io.reactivex.rxjava3.functions.Action;

/** The app's name for RxJava 3's Action. */
public interface a_2 extends Action {
}
