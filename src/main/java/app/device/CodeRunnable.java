package app.device;

/**
 * The "cancel" of the connection screens' confirm and password dialogs: nothing to undo, so every
 * kind (11, 12, 13, 18 ... 29) does nothing.
 */
public final class CodeRunnable implements Runnable {
    public final int kind;

    public CodeRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
