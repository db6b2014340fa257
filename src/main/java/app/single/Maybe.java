package app.single;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

import reactive.SingleOperator;

/** The tariff screens' name for reactive.SingleOperator, the peek operators on a Single. */
public class Maybe extends SingleOperator {

    public Maybe(Single<Object> source, Consumer<Object> consumer, int kind) {
        super(source, consumer, kind);
    }
}
