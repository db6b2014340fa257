/*
 * RxJava consumer that routes one stream event to a ResultScreen callback chosen by kind: kinds 0
 * and 3 take a Boolean, 1 takes any result, and 2 or higher take a Throwable.
 */
package app.ui;

import io.reactivex.rxjava3.functions.Consumer;

public final class ResultHandler implements Consumer<Object> {
    public final int kind;
    public final ResultScreen owner;

    public ResultHandler(ResultScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object input) {
        switch (kind) {
            case 0 -> {
                // The Boolean is cast only as a type check; its value is not passed to the owner.
                final Boolean input1 = (Boolean) input;
                owner.onSecondaryUpdate();
            }
            case 1 -> owner.onResult(input);
            case 2 -> {
                final Throwable input2 = (Throwable) input;
                owner.onFailed(input2);
            }
            case 3 -> {
                final Boolean input3 = (Boolean) input;
                owner.onLoaded();
            }
            default -> {
                final Throwable input4 = (Throwable) input;
                owner.onError(input4);
            }
        }
    }
}
