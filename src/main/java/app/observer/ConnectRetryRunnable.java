package app.observer;

import android.view.View;

import app.device.ui.ConnectRunnable;

/**
 * Retry of a failed USB connect from its error dialog: kind 7 the RS-485 form, 8 the optical probe.
 */
public final class ConnectRetryRunnable implements Runnable {
    public final ConnectRunnable task;
    public final int kind;
    public final View view;

    public ConnectRetryRunnable(ConnectRunnable task, int kind, View view) {
        this.task = task;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 7:
                this.task.presenter.onRequestClick(this.view);
                return;
            default:
                this.task.presenter.onSaveClick(this.view);
        }
    }
}
