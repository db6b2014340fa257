/*
 * Subscribes its upstream through a wrapper that gets a worker and the buffer size, choosing the
 * conditional wrapper when the downstream is a ConditionalSubscriber so that type is kept.
 */
package app.stream;

import app.reactive.SchedulerWorker;
import app.reactive.Subscriber;
import app.schedulers.Scheduler;

public final class ObserveOnPublisher extends UpstreamPublisher {
    public final int bufferSize;
    public final Scheduler scheduler;

    public ObserveOnPublisher(SubscribeOnPublisher source, Scheduler scheduler, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void subscribeActual(Subscriber subscriber) {
        // A new worker is made on every subscribe, so separate subscribers never share one.
        SchedulerWorker worker = this.scheduler.createWorker();
        if (subscriber instanceof ConditionalSubscriber) {
            this.source.subscribe(new ConditionalObserveOnSubscriber((ConditionalSubscriber) subscriber, worker, this.bufferSize));
        } else {
            this.source.subscribe(new ObserveOnSubscriber(subscriber, worker, this.bufferSize));
        }
    }
}
