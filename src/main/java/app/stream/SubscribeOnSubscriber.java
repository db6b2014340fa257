/*
 * Bridges a downstream subscriber and a source subscribed on a worker thread. run records that
 * thread in this AtomicReference and then subscribes the source; requests made before the upstream
 * subscription exists pile up in requested and are flushed in onSubscribe. Items, errors and
 * completion pass straight through, and both terminal signals and cancel dispose the worker.
 */
package app.stream;

import app.helpers.SubscriptionHelper;
import app.reactive.AbstractPublisher;
import app.reactive.SchedulerWorker;
import app.reactive.Subscriber;
import app.streams.Publisher;
import app.streams.Subscription;
import app.util.Logging;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnSubscriber extends AtomicReference<Thread> implements Subscriber, Subscription, Runnable {
    public final Object downstream;
    public final boolean requestOnWorker;
    public final AtomicLong requested;
    public Publisher source;
    public final SchedulerWorker worker;
    public final AtomicReference upstream;

    public SubscribeOnSubscriber(Subscriber subscriber, SchedulerWorker worker, Publisher source, boolean requestOn) {
        this.downstream = subscriber;
        this.worker = worker;
        this.source = source;
        this.upstream = new AtomicReference();
        this.requested = new AtomicLong();
        // Stored inverted: the publisher passes true, making this false, so dispatchRequest calls
        // the upstream directly only on the worker's own thread.
        this.requestOnWorker = !requestOn;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(this.upstream, s)) {
            // getAndSet(0) hands any pending total to exactly one sender, whether onSubscribe or a
            // racing request.
            long r = this.requested.getAndSet(0L);
            if (r != 0) {
                dispatchRequest(r, s);
            }
        }
    }

    @Override
    public final void onError(Throwable t) {
        ((Subscriber) this.downstream).onError(t);
        this.worker.dispose();
    }

    @Override
    public final void onComplete() {
        ((Subscriber) this.downstream).onComplete();
        this.worker.dispose();
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            Subscription s = (Subscription) this.upstream.get();
            if (s != null) {
                dispatchRequest(n, s);
                return;
            }
            Logging.add(this.requested, n);
            // upstream is read again after parking n, because onSubscribe may have flushed
            // requested just before n was added; without this recheck those n would never be sent.
            Subscription s2 = (Subscription) this.upstream.get();
            if (s2 != null) {
                long r = this.requested.getAndSet(0L);
                if (r != 0) {
                    dispatchRequest(r, s2);
                }
            }
        }
    }

    @Override
    public final void cancel() {
        SubscriptionHelper.cancel(this.upstream);
        this.worker.dispose();
    }

    public final void dispatchRequest(long n, Subscription s) {
        if (this.requestOnWorker || Thread.currentThread() == get()) {
            s.request(n);
        } else {
            this.worker.execute(new SubscriptionRequest(n, s));
        }
    }

    @Override
    public final void onNext(Object obj) {
        ((Subscriber) this.downstream).onNext(obj);
    }

    @Override
    public final void run() {
        // The thread is recorded before subscribing so requests made on this thread during
        // subscribe skip the worker hop.
        lazySet(Thread.currentThread());
        Publisher p = this.source;
        this.source = null;
        ((AbstractPublisher) p).subscribe(this);
    }
}
