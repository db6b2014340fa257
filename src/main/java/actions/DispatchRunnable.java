package actions;

import app.ui.report.ReportFragment;

/** Retry of the event log read after the access password (kind 13): the log is read again. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((ReportFragment) target).loadData();
                break;
        }
    }
}
