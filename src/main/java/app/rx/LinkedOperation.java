package app.rx;

import io.reactivex.rxjava3.functions.Consumer;

/** The app's name for RxJava 3's doOnSuccess (kind 2) and doOnError (any other kind) on an Operation. */
public final class LinkedOperation extends Operation {

    public LinkedOperation(Operation source, Consumer<Object> handler, int kind) {
        super(kind == 2 ? source.doOnSuccess(handler) : source.doOnError(handler));
    }
}
