package ui.screens;

/**
 * Blocks the calling thread for delayMillis, then passes true to the callback.
 */
public final class DelayTask implements s2.l_2 {
    public final long delayMillis;

    public DelayTask(final long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void b(final C2.a_2 callback) throws InterruptedException {
        Thread.sleep(delayMillis);
        callback.b(true);
    }
}
