/*
 * Runnable holding an amount and a subscription that requests that amount when run, letting a
 * worker issue the request on its own thread.
 */
package app.stream;

import app.streams.Subscription;

public final class SubscriptionRequest implements Runnable {
    public final long requested;
    public final Subscription subscriber;

    public SubscriptionRequest(long n, Subscription upstream) {
        this.subscriber = upstream;
        this.requested = n;
    }

    @Override
    public final void run() {
        this.subscriber.request(this.requested);
    }
}
