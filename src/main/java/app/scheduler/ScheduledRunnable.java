/*
 * Wraps a Runnable so it can be posted to a Handler and cancelled later. Any Throwable it throws
 * is logged instead of being passed on.
 */
package app.scheduler;

import android.os.Handler;

import common.Logging;

import app.disposables.Disposable;

public final class ScheduledRunnable implements Runnable, Disposable {
    public final Handler handler;
    public final Runnable runnable;

    public ScheduledRunnable(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        // This removes only pending posts of this instance; a run that has already started goes
        // on.
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            // Catching Throwable keeps a failing task from ending the looper thread.
            Logging.logError(t);
        }
    }
}
