/*
 * Rx consumer that runs action: in mode 0 only when the emitted value equals Boolean true, and in
 * any other mode on every value.
 */
package ui.screens;

import io.reactivex.rxjava3.functions.Consumer;

public final class RunOnResult implements Consumer<Object> {
    public final Runnable action;
    public final int mode;

    public RunOnResult(final Runnable action, final int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void accept(final Object o) {
        switch (mode) {
            case 0 -> { if (o.equals(true)) action.run(); }
            default -> action.run();
        }
    }
}
