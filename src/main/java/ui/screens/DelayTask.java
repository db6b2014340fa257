/*
 * A Single source that blocks the subscribing thread for delayMillis and then emits true, so it
 * belongs on a background scheduler. An interrupt during the sleep ends the Single with an error.
 */
package ui.screens;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class DelayTask implements SingleOnSubscribe<Object> {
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
