package functions;

import io.reactivex.rxjava3.functions.Consumer;

/** The app's name for RxJava 3's Consumer of any value. */
public interface ThrowingConsumer extends Consumer<Object> {
}
