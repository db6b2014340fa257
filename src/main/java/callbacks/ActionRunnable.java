package callbacks;

import app.device.ResetRunnable;

/** The name the time-sync error dialog uses for ResetRunnable, a cancel action that changes nothing. */
public final class ActionRunnable implements Runnable {
    public final ResetRunnable target;

    public ActionRunnable(int kind) {
        this.target = new ResetRunnable(kind);
    }

    @Override
    public void run() {
        target.run();
    }
}
