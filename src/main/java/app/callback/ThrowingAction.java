package app.callback;

import io.reactivex.rxjava3.functions.Action;

/** The app's name for RxJava 3's Action. */
public interface ThrowingAction extends Action {
}
