package app.card.reader;

import app.disposables.Releasable;
import app.reactive.ReactiveSource;
import app.reactive.SubscribeHandler;
import app.reactive.operators.Callback;
import app.reactive.operators.CallbackStage;
import app.reactive.operators.ScheduledSource;
import app.scheduling.AppSchedulers;
import app.threads.TaskScheduler;

/**
 * Also serves as the disposable consumer: accept stores each subscription in the session's
 * disposables.
 */
public final class ReadSessionTask implements SubscribeHandler, app.callback.ThrowingConsumer {
    public final CardReaderSession session;

    public ReadSessionTask(CardReaderSession session) {
        this.session = session;
    }

    @Override
    public void accept(Object disposable) {
        session.disposables.add((Releasable) disposable);
    }

    @Override
    public void subscribe(Callback callback) {
        CardReaderSession session = this.session;

        ReactiveSource observable = session.createSource();

        TaskScheduler scheduler = AppSchedulers.worker;

        // Both subscribing and delivery run on the worker scheduler.
        ScheduledSource single = observable.observeOn(scheduler).subscribeOn(scheduler);

        // The kind 0 handler receives values and the kind 1 handler receives errors.
        new CallbackStage(
            new CallbackStage(
                new CallbackStage(
                    single,
                    new ReadSessionTask(session),
                    1
                ),
                new ResponseHandler(session, callback, 0),
                2
            ),
            new ResponseHandler(session, callback, 1),
            0
        ).start();
    }
}
