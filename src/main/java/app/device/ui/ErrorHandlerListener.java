package app.device.ui;

/**
 * An action of the retry dialogs. Kinds 0, 1 and 3 (terminal connection), 5 and 6 (energy arrays)
 * and 7 (event log) are cancel actions with nothing to undo; kind 17 follows an accepted password on the status-word list.
 */
public final class ErrorHandlerListener implements Runnable {
    public final int kind;
    public final Object target;

    public ErrorHandlerListener(int kind) {
        this(kind, null);
    }

    public ErrorHandlerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17:
                // The password was accepted: read the status words again.
                ((devicelist.StatusWordPresenter) target).loadStatusWords();
                break;
            default:
                break;
        }
    }
}
