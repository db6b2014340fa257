/*
 * Retry action for PinSubmitTask errors. Every kind calls onSendClick on the owner's fragment with
 * the stored view, so the kind does not change the effect.
 */
package app.device.ui;

import android.view.View;

public final class PinRetryTask implements Runnable {
    public final int kind;
    public final View view;
    /**
     * Only presenter is read from it, so any PinSubmitTask sharing the same fragment behaves the
     * same way here.
     */
    public final PinSubmitTask owner;

    public PinRetryTask(PinSubmitTask pinSubmitTask, View view, int i) {
        this.kind = i;
        this.view = view;
        this.owner = pinSubmitTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.presenter.onSendClick(this.view);
                break;
            case 1:
                this.owner.presenter.onSendClick(this.view);
                break;
            default:
                this.owner.presenter.onSendClick(this.view);
                break;
        }
    }
}
