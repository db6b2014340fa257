/*
 * Serves as both the subscribe action of a Single and a set of side-effect consumers for a
 * TariffScheduleHandler session, choosing its role by kind. Kind 3 requests templates on the io
 * scheduler. It records the subscription through a kind 4 instance, and completes through
 * ScheduleWriteConsumer kinds 1 and 2. Any other subscribe kind reads all twelve months in order.
 * Each month's result is appended to the session's scratchBuffer by a kind 0 instance. Completion
 * goes to a RunDispatcher, and errors go to onError through a CallbackForwarder. Disposables from
 * both paths are collected in session.disposables.
 */
package app.tariff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import io.reactivex.rxjava3.functions.Consumer;
import app.modem.core.BaseHandler;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import app.ui.dispatch.RunDispatcher;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class DeviceSyncConsumer implements Consumer<Object>, SingleOnSubscribe<Object> {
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
                // Any other result type throws IllegalArgumentException, which ends the month
                // stream with an error that reaches the CallbackForwarder.
                if (!(value instanceof DailySchedules)) {
                    throw new IllegalArgumentException("Unexpected type in getTariffSchedule response.");
                }
                // The bytes copied come from session.decodedBuffer, not from the DailySchedules
                // value. The decoded buffer must already hold this month's data when the value
                // arrives.
                session.scratchBuffer.write(session.decodedBuffer.toByteArray());
                return;
            }
            case 1: {
                Disposable it = (Disposable) value;
                // Kind 1 and every kind not listed keep the subscription, so the session can
                // dispose of it later.
                session.disposables.add(it);
                return;
            }
            case 2: {
                Throwable it = (Throwable) value;
                session.getClass();
                // Kind 2 ignores the throwable and only resets BaseHandler.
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
    public void subscribe(SingleEmitter<Object> callback) {
        TariffScheduleHandler session = this.session;
        switch (kind) {
            case 3: {
                Single<Object> single = session.requestTemplates().observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
                DeviceSyncConsumer consumer = new DeviceSyncConsumer(session, 4);
                Single<Object> subscribed = single.doOnSubscribe(consumer);
                ScheduleWriteConsumer resultConsumer = new ScheduleWriteConsumer(session, callback, 1);
                // Results and errors have already reached the callback through the doOn consumers.
                // The empty handlers keep RxJava from passing the error on to its global handler.
                subscribed.doOnSuccess(resultConsumer).doOnError(new ScheduleWriteConsumer(session, callback, 2)).subscribe(value -> { }, error -> { });
                return;
            }
            default: {
                session.getClass();
                // A new buffer is made for each run, so bytes from an earlier read are not mixed
                // into this one.
                session.scratchBuffer = new ByteArrayOutputStream();
                // The months run from 1 to 12 inclusive, so twelve lazy Singles are built, one per
                // month.
                List months = IntStream.rangeClosed(1, 12).mapToObj(new MonthRequestFactory(session)).collect(Collectors.toList());
                // concatMapSingle subscribes to one month at a time and keeps the order 1 to 12.
                // The 2 is the number of upstream items it prefetches.
                Flowable<Object> observedOn = Flowable.fromIterable(months).concatMapSingle(month -> (Single<Object>) month, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
                DeviceSyncConsumer consumer = new DeviceSyncConsumer(session, 0);
                Flowable<Object> withNext = observedOn.doOnNext(consumer);
                RunDispatcher dispatcher = new RunDispatcher(1, callback);
                // The dispatcher runs only after all twelve months have been written to
                // scratchBuffer.
                Flowable<Object> withComplete = withNext.doOnComplete(dispatcher);
                CallbackForwarder forwarder = new CallbackForwarder(callback, 0);
                withComplete.doOnError(forwarder).subscribe(value -> { }, error -> { });
            }
        }
    }

}
