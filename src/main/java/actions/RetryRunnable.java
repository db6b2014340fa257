package actions;

import app.ui.report.ReportFragment;

/** Retry after the access password of the load profile (kind 16): the table is filled and read again. */
public final class RetryRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public RetryRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((ReportFragment) target).fillTable();
                break;
        }
    }
}
