package functions;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/** The app's name for RxJava 3's Function from a value to the Observable that flatMap follows. */
public interface Transformer extends Function<Object, ObservableSource<Object>> {
}
