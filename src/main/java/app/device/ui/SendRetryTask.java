/*
 * Running it asks the owning ConnectTask's presenter to handle onSendClick again, using the view
 * that was captured when the task was built.
 */
package app.device.ui;

import android.view.View;

/**
 * Retry action for ConnectionResultHandler. Both kinds call onSendClick on the same view.
 */
public final class SendRetryTask implements Runnable {
    public final int kind;
    public final View view;
    public final ConnectTask owner;

    public SendRetryTask(ConnectTask connectTask, View view, int i) {
        this.kind = i;
        this.view = view;
        this.owner = connectTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The kind selects nothing in practice: any value reaches the same call.
        switch (this.kind) {
            case 0:
                this.owner.presenter.onSendClick(this.view);
                break;
            default:
                this.owner.presenter.onSendClick(this.view);
                break;
        }
    }
}
