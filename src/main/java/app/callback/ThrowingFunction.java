package app.callback;

import io.reactivex.rxjava3.functions.Function;

/** The app's name for RxJava 3's Function of any value. */
public interface ThrowingFunction extends Function<Object, Object> {
}
