/*
 * Moves subscription to the source onto a scheduler worker: the downstream first gets the wrapper
 * as its subscription, then the worker runs the wrapper, which subscribes the source there.
 */
package app.stream;

import app.reactive.SchedulerWorker;
import app.reactive.Subscriber;
import app.schedulers.Scheduler;
import app.sources.Source;

public final class SubscribeOnPublisher extends UpstreamPublisher {
    /**
     * The subscriber stores the negation, so true here routes requests from other threads through
     * the worker.
     */
    public final boolean requestOnWorker = true;
    public final Scheduler scheduler;

    public SubscribeOnPublisher(Source source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Subscriber subscriber) {
        SchedulerWorker w = this.scheduler.createWorker();
        SubscribeOnSubscriber sos = new SubscribeOnSubscriber(subscriber, w, this.source, this.requestOnWorker);
        subscriber.onSubscribe(sos);
        w.execute(sos);
    }
}
