package dialogs;

/**
 * Cancel action of an error dialog; kind 8 (status words) has nothing to undo.
 */
public final class SettingsDialogListener implements Runnable {
    public final int kind;

    public SettingsDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
