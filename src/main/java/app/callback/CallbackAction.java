package app.callback;

import io.reactivex.rxjava3.functions.Action;

/** The app's name for RxJava 3's Action run when a stream ends. */
public interface CallbackAction extends Action {
}
