/*
 * Sends Runnables to a Handler with a delay and can cancel all of them at once. Each message is
 * tagged with this worker, so dispose can remove every pending one in a single call.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import app.disposables.Disposable;
import internal.EmptyDisposable;
import app.reactive.SchedulerWorker;

public final class HandlerWorker extends SchedulerWorker {
    public final Handler handler;
    public volatile boolean disposed;

    public HandlerWorker(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        if (unit == null) throw new NullPointerException("unit == null");
        // After dispose, nothing is sent and a shared empty Disposable is returned.
        if (disposed) return EmptyDisposable.INSTANCE;

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, runnable);
        Message message = Message.obtain(handler, scheduled);
        // This tag is what lets removeCallbacksAndMessages(this) in dispose find the message.
        message.obj = this;
        message.setAsynchronous(true);
        // setAsynchronous lets the message run even while a synchronization barrier holds back
        // normal messages.
        handler.sendMessageDelayed(message, unit.toMillis(delay));

        // A dispose that ran between the first check and the send would miss this message, so it
        // is removed here.
        if (disposed) {
            handler.removeCallbacks(scheduled);
            return EmptyDisposable.INSTANCE;
        }

        return scheduled;
    }

    @Override
    public final void dispose() {
        // The flag is set first, so a schedule call that starts after this point returns early.
        disposed = true;
        handler.removeCallbacksAndMessages(this);
    }
}
