package app.tariff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.callback.ThrowingConsumer;
import app.constants.Constants;
import app.disposables.Disposable;
import app.executor.WorkerScheduler;
import app.modem.BaseHandler;
import app.reactive.AbstractPublisher;
import app.reactive.EmitterSource;
import app.schedulers.Schedulers;
import app.single.Callback;
import app.single.Maybe;
import app.single.Single;
import app.stream.IterablePublisher;
import app.stream.ObserveOnPublisher;
import app.stream.PeekPublisher;
import app.stream.SubscribeOnPublisher;
import app.stream.mixed.ConcatPublisher;
import app.stream.subscribers.EmptySubscriber;
import app.ui.dispatch.RunDispatcher;

/**
 * One class with several roles picked by kind: 0 appends a month result, 1 and the default keep a
 * Disposable, 2 resets the handler on error, and 3 in subscribe loads the templates.
 */
public final class DeviceSyncConsumer implements ThrowingConsumer, EmitterSource {
    public final int kind;
    public final TariffScheduleHandler session;

    public DeviceSyncConsumer(TariffScheduleHandler session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void accept(Object value) throws IOException {
        switch (kind) {
            case 0: {
                TariffScheduleHandler session = this.session;
                session.getClass();
                // Anything other than DailySchedules aborts the month sequence with an exception.
                if (!(value instanceof DailySchedules)) {
                    throw new IllegalArgumentException("Unexpected type in getTariffSchedule response.");
                }
                // Appends the session's decoded buffer, not the value itself.
                session.scratchBuffer.write(session.decodedBuffer.toByteArray());
                return;
            }
            case 1: {
                Disposable it = (Disposable) value;
                session.disposables.add(it);
                return;
            }
            case 2: {
                Throwable it = (Throwable) value;
                session.getClass();
                BaseHandler.reset();
                return;
            }
            default: {
                Disposable it = (Disposable) value;
                session.disposables.add(it);
                return;
            }
        }
    }

    @Override
    public void subscribe(Callback callback) {
        TariffScheduleHandler session = this.session;
        switch (kind) {
            case 3: {
                // Templates are loaded on the background scheduler. Kind 4 registers the
                // subscription in session.disposables, and ScheduleWriteConsumer kind 2 resets the
                // handler and reports errors to callback.
                Single single = session.requestTemplates().observeOn(Schedulers.background).subscribeOn(Schedulers.background);
                DeviceSyncConsumer consumer = new DeviceSyncConsumer(session, 4);
                Maybe subscribed = new Maybe(single, consumer, 1);
                ScheduleWriteConsumer resultConsumer = new ScheduleWriteConsumer(session, callback, 1);
                new Maybe(new Maybe(subscribed, resultConsumer, 2), new ScheduleWriteConsumer(session, callback, 2), 0).subscribe();
                return;
            }
            default: {
                session.getClass();
                // A fresh buffer is required before the month requests start; otherwise bytes from
                // an earlier run would precede the new ones.
                session.scratchBuffer = new ByteArrayOutputStream();
                // One request per month, 1 to 12 inclusive.
                List months = IntStream.rangeClosed(1, 12).mapToObj(new MonthRequestFactory(session)).collect(Collectors.toList());
                int n = AbstractPublisher.BUFFER_SIZE;
                Objects.requireNonNull(months, "source is null");
                Constants.requirePositive("prefetch", 2);
                WorkerScheduler worker = Schedulers.background;
                Objects.requireNonNull(worker, "scheduler is null");
                int requestSize = AbstractPublisher.BUFFER_SIZE;
                Constants.requirePositive("bufferSize", requestSize);
                IterablePublisher source = new IterablePublisher(months);
                // Concatenation with prefetch 2 keeps the month order, so the buffer holds month 1
                // first and month 12 last.
                ConcatPublisher concat = new ConcatPublisher(source, 2);
                SubscribeOnPublisher subscribedOn = new SubscribeOnPublisher(concat, worker);
                ObserveOnPublisher observedOn = new ObserveOnPublisher(subscribedOn, worker, requestSize);
                DeviceSyncConsumer consumer = new DeviceSyncConsumer(session, 0);
                PeekPublisher withNext = new PeekPublisher(observedOn, consumer, Constants.channelA, Constants.emptyHolder);
                RunDispatcher dispatcher = new RunDispatcher(1, callback);
                // On completion the dispatcher runs with callback; errors go to callback.onError
                // through the forwarder.
                PeekPublisher withComplete = new PeekPublisher(withNext, Constants.channelA, Constants.channelA, dispatcher);
                CallbackForwarder forwarder = new CallbackForwarder(callback, 0);
                new PeekPublisher(withComplete, Constants.channelA, forwarder, Constants.emptyHolder).subscribe(new EmptySubscriber());
            }
        }
    }

}
