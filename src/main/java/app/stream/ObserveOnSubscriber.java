/*
 * Queues upstream items and emits them downstream from drain passes, in one of three modes set by
 * onSubscribe. sourceMode 1 polls a fused upstream queue with no requests, sourceMode 2 polls a
 * fused queue while requesting, and otherwise an SpscQueue of prefetch size is filled. The drains
 * share queue, requested, produced, done, error and cancelled, and repeat a pass while this
 * object's missed-work counter stays non-zero.
 */
package app.stream;

import app.helpers.SubscriptionHelper;
import app.queue.ChannelQueue;
import app.queue.Queue;
import app.queue.SpscQueue;
import app.reactive.SchedulerWorker;
import app.reactive.Subscriber;
import app.streams.Subscription;

public final class ObserveOnSubscriber extends ObserveOnBase {
    public final Object downstream;

    public ObserveOnSubscriber(Subscriber subscriber, SchedulerWorker worker, int bufferSize) {
        super(worker, bufferSize);
        this.downstream = subscriber;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            if (subscription instanceof ChannelQueue) {
                ChannelQueue queueSubscription = (ChannelQueue) subscription;
                // capacityOf(7) answering 1 or 2 selects a fused mode; any other answer falls
                // through to a private SpscQueue.
                int supportsSync = queueSubscription.capacityOf(7);
                if (supportsSync == 1) {
                    this.sourceMode = 1;
                    this.queue = queueSubscription;
                    // Mode 1 never requests from upstream; done is set at once and drainSync ends
                    // the stream on a null poll or an empty queue.
                    this.done = true;
                    ((Subscriber) this.downstream).onSubscribe(this);
                    return;
                }
                if (supportsSync == 2) {
                    this.sourceMode = 2;
                    this.queue = queueSubscription;
                    ((Subscriber) this.downstream).onSubscribe(this);
                    this.upstream.request(this.prefetch);
                    return;
                }
            }
            this.queue = new SpscQueue(this.prefetch);
            ((Subscriber) this.downstream).onSubscribe(this);
            this.upstream.request(this.prefetch);
        }
    }

    @Override
    public final void drainSync() {
        int missed = 1;
        Subscriber actual = (Subscriber) this.downstream;
        Queue q = this.queue;
        long e = this.produced;
        do {
            long r = this.requested.get();
            while (e != r) {
                Object v;
                try {
                    v = q.poll();
                } catch (Throwable th) {
                    com.google.android.material.datepicker.f_2.d0(th);
                    this.cancelled = true;
                    this.upstream.cancel();
                    actual.onError(th);
                    this.worker.dispose();
                    return;
                }
                if (this.cancelled) {
                    return;
                }
                if (v == null) {
                    this.cancelled = true;
                    actual.onComplete();
                    this.worker.dispose();
                    return;
                }
                actual.onNext(v);
                e++;
            }
            if (this.cancelled) {
                return;
            }
            // Once demand is met, an empty queue completes the stream without waiting for more
            // requests.
            if (q.isEmpty()) {
                this.cancelled = true;
                actual.onComplete();
                this.worker.dispose();
                return;
            }
            this.produced = e;
            missed = addAndGet(-missed);
        } while (missed != 0);
    }

    @Override
    public final void drainFallback() {
        int missed = 1;
        do {
            if (this.cancelled) {
                return;
            }
            boolean d = this.done;
            ((Subscriber) this.downstream).onNext(null);
            if (d) {
                this.cancelled = true;
                Throwable ex = this.error;
                if (ex != null) {
                    ((Subscriber) this.downstream).onError(ex);
                } else {
                    ((Subscriber) this.downstream).onComplete();
                }
                this.worker.dispose();
                return;
            }
            missed = addAndGet(-missed);
        } while (missed != 0);
    }

    @Override
    public final void drainLoop() {
        int missed = 1;
        Subscriber actual = (Subscriber) this.downstream;
        Queue q = this.queue;
        long e = this.produced;
        do {
            long r = this.requested.get();
            while (e != r) {
                // done is read before poll: reading it after could miss items enqueued just before
                // completion and end the stream early.
                boolean d = this.done;
                Object v;
                try {
                    v = q.poll();
                } catch (Throwable th) {
                    com.google.android.material.datepicker.f_2.d0(th);
                    this.cancelled = true;
                    this.upstream.cancel();
                    q.clear();
                    actual.onError(th);
                    this.worker.dispose();
                    return;
                }
                boolean empty = v == null;
                if (checkTerminated(d, empty, actual)) {
                    return;
                }
                if (empty) {
                    break;
                }
                actual.onNext(v);
                e++;
                // Demand is refilled in batches: with limit 4 and r 10, the fourth item drops
                // requested to 6, upstream gets request(4) and e restarts at 0; unbounded demand
                // of Long.MAX_VALUE is never decremented.
                if (e == this.limit) {
                    if (r != Long.MAX_VALUE) {
                        r = this.requested.addAndGet(-e);
                    }
                    this.upstream.request(e);
                    e = 0;
                }
            }
            // With demand used up, termination is still checked so completion or an error arrives
            // without another request.
            if (e == r) {
                if (checkTerminated(this.done, q.isEmpty(), actual)) {
                    return;
                }
            }
            // If no new drain call arrived during this pass, produced is saved and the handled
            // count subtracted; otherwise the newer count is taken and the loop repeats.
            int w = get();
            if (missed == w) {
                this.produced = e;
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            } else {
                missed = w;
            }
        } while (missed != 0);
    }

    @Override
    public final Object poll() {
        Object v = this.queue.poll();
        // Mode 1 has no upstream demand to refill, so only other modes count polled items: with
        // limit 3 and produced 2, the next item makes p 3, resetting produced to 0 and requesting
        // 3.
        if (v != null && this.sourceMode != 1) {
            long p = this.produced + 1;
            if (p == this.limit) {
                this.produced = 0L;
                this.upstream.request(p);
            } else {
                this.produced = p;
            }
        }
        return v;
    }
}
