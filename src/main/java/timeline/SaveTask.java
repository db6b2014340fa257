/*
 * Saves a connection comment inside an RxJava Single: subscribe writes text into the record's
 * settings, updates that row through the settings DAO, then emits true.
 */
package timeline;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import records.CommandRecord;

/**
 * kind 0: stores text as the comment of the record's connection. Emits true when done.
 */
public final class SaveTask implements SingleOnSubscribe<Object> {
    public final SavedDeviceRepository repository;
    public final CommandRecord item;
    public final String text;
    public final int kind;

    public SaveTask(final SavedDeviceRepository repository, final CommandRecord item, final String text, final int kind) {
        this.repository = repository;
        this.item = item;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void subscribe(final SingleEmitter<Object> emitter) {
        // The record's settings are changed in place, so the caller's record shows the new comment
        // too; an exception from update ends the Single with an error instead of true.
        item.settings.comment = text;
        repository.settingsDao.update(item.settings);
        emitter.onSuccess(Boolean.TRUE);
    }
}
