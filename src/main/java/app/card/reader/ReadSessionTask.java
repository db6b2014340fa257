/*
 * Runs the session's source as an RxJava Single on the io scheduler and hands its outcome to the
 * outer emitter. A second ReadSessionTask serves as the doOnSubscribe hook and adds the
 * subscription to session.disposables. Two ResponseHandler instances, kind 0 for success and kind
 * 1 for error, complete the emitter.
 */
package app.card.reader;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

public final class ReadSessionTask implements SingleOnSubscribe<Object>, Consumer<Object> {
    public final CardReaderSession session;

    public ReadSessionTask(CardReaderSession session) {
        this.session = session;
    }

    @Override
    public void accept(Object disposable) {
        session.disposables.add((Disposable) disposable);
    }

    @Override
    public void subscribe(SingleEmitter<Object> callback) {
        Single<Object> observable = session.createSource();

        Scheduler scheduler = Schedulers.io();

        Single<Object> single = observable.observeOn(scheduler).subscribeOn(scheduler);

        // The terminal consumers are empty, so results reach the caller only through the
        // doOnSuccess and doOnError hooks.
        single.doOnSubscribe(new ReadSessionTask(session))
            .doOnSuccess(new ResponseHandler(session, callback, 0))
            .doOnError(new ResponseHandler(session, callback, 1))
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
