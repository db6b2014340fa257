package timeline;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import records.CommandRecord;

/**
 * The two deletes of the long-press menu: kind 0 the device with all its connections, kind 1 only
 * this connection. Emits true when done.
 */
public final class DeleteTask implements SingleOnSubscribe<Object> {
    public final SavedDeviceRepository repository;
    public final CommandRecord item;
    public final int kind;

    public DeleteTask(final SavedDeviceRepository repository, final CommandRecord item, final int kind) {
        this.repository = repository;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void subscribe(final SingleEmitter<Object> emitter) {
        if (kind == 0) {
            repository.deviceDao.deleteBySerial(item.settings.serialNum);
        } else {
            repository.settingsDao.delete(item.settings.serialNum, item.settings.connectionType);
        }
        emitter.onSuccess(Boolean.TRUE);
    }
}
