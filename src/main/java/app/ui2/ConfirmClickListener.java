/*
 * Runs the delete for a confirmed dialog tap as a DeleteTask on the owner's repository. The task
 * executes on the RxJava io scheduler, and its outcome is observed on the Android main thread.
 * There a CallbackDispatcher receives a success together with this listener, and an
 * EventDispatcher receives an error.
 */
package app.ui2;

import android.content.DialogInterface;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.ui.dispatch.CallbackDispatcher;

import app.modem.EventDispatcher;

import io.reactivex.rxjava3.core.Single;


import records.CommandRecord;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import timeline.DeleteTask;
import timeline.SavedDeviceRepository;

/**
 * Runs the confirmed task for one record off the main thread. Kind 0 builds DeleteTask with kind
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
                SavedDeviceRepository repository = owner.repository;
                DeleteTask task = new DeleteTask(repository, this.item, 0);
                // subscribeOn moves the task's work off the calling thread, and observeOn brings
                // the success and error callbacks below back to the main thread.
                Single source = Single.create(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                Single withCallback = source.doOnSuccess(new CallbackDispatcher(18, this));
                // Nothing runs until this subscribe(); onClick returns at once while the task
                // continues in the background.
                withCallback.doOnError(new EventDispatcher(10)).subscribe();
                break;
            }
            default: {
                SavedDeviceRepository repository = owner.repository;
                DeleteTask task = new DeleteTask(repository, this.item, 1);
                Single source = Single.create(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                Single withCallback = source.doOnSuccess(new CallbackDispatcher(19, this));
                withCallback.doOnError(new EventDispatcher(10)).subscribe();
                break;
            }
        }
    }
}
