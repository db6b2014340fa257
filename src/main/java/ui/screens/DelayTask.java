package ui.screens;

import io.reactivex.rxjava3.core.SingleEmitter;

/**
 * Blocks the calling thread for delayMillis, then passes true to the callback.
 */
public final class DelayTask implements s2.l_2 {
    public final long delayMillis;

    public DelayTask(final long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void subscribe(final SingleEmitter<Object> callback) throws InterruptedException {
        Thread.sleep(delayMillis);
        callback.onSuccess(true);
    }
}
