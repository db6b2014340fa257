package app.ui2;

import android.content.DialogInterface;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.ui.dispatch.CallbackDispatcher;

import app.modem.EventDispatcher;

import records.CommandRecord;

import timeline.CommandTask;
import timeline.TimelineAdapter;

/**
 * Runs the confirmed task for one record off the main thread. Kind 0 builds CommandTask with kind
 * 0; every other kind uses 1.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final MainFragment owner;
    public final CommandRecord item;
    public final int kind;

    public ConfirmClickListener(final MainFragment owner, final CommandRecord entity, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = entity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.kind) {
            case 0: {
                TimelineAdapter repository = owner.repository;
                CommandTask task = new CommandTask(repository, this.item, 0);
                // The task runs on the IO scheduler and its result is delivered on the main
                // scheduler, so the callbacks after it run on the main thread.
                // Each kind reports through its own dispatcher code, 18 for kind 0 and 19
                // otherwise, and this listener is passed along with it.
                Single.create(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(new CallbackDispatcher(18, this))
                        .doOnError(new EventDispatcher(10)).subscribe();
                break;
            }
            default: {
                TimelineAdapter repository = owner.repository;
                CommandTask task = new CommandTask(repository, this.item, 1);
                Single.create(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(new CallbackDispatcher(19, this))
                        .doOnError(new EventDispatcher(10)).subscribe();
                break;
            }
        }
    }
}
