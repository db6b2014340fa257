/*
 * Running it repeats a Connect press: the owning ConnectTask's presenter gets onDefaultClick with
 * the view captured at construction, so a retry goes through the same entry point as the original
 * attempt.
 */
package app.device.ui;

import android.view.View;

/**
 * Retry action for ConnectResultHandler. Every kind calls onDefaultClick, not onSendClick as
 * SendRetryTask does.
 */
public final class DefaultClickRetryTask implements Runnable {
    public final int kind;
    public final View view;
    public final ConnectTask owner;

    public DefaultClickRetryTask(ConnectTask connectTask, View view, int i) {
        this.kind = i;
        this.view = view;
        this.owner = connectTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The kind only picks a branch, and all four branches make the same call, so any int
        // value, including an unexpected one, gives the same retry.
        switch (this.kind) {
            case 0:
                this.owner.presenter.onDefaultClick(this.view);
                break;
            case 1:
                this.owner.presenter.onDefaultClick(this.view);
                break;
            case 2:
                this.owner.presenter.onDefaultClick(this.view);
                break;
            default:
                this.owner.presenter.onDefaultClick(this.view);
                break;
        }
    }
}
