/*
 * Runs work on the thread of a given Android Handler by wrapping each Runnable in a
 * ScheduledRunnable and sending it as an asynchronous message. Workers made by createWorker share
 * the same Handler.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import app.disposables.Disposable;
import reactive.Scheduler;
import app.reactive.SchedulerWorker;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public final SchedulerWorker createWorker() {
        // Each call returns a new worker, so disposing one worker leaves work sent through other
        // workers or through scheduleDirect in place.
        return new HandlerWorker(handler);
    }

    @Override
    public final Disposable scheduleDirect(Runnable runnable, TimeUnit unit) {
        if (unit == null) throw new NullPointerException("unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, runnable);
        Message message = Message.obtain(handler, scheduled);
        message.setAsynchronous(true);
        // The delay is unit.toMillis(0), which is always 0, so the message runs as soon as the
        // looper reaches it.
        handler.sendMessageDelayed(message, unit.toMillis(0));

        // Disposing the returned object removes the message if it has not yet run.
        return scheduled;
    }
}
