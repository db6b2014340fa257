package timeline;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

import dao.DeviceConnectionSettingsDao;
import dao.DeviceDao;
import records.CommandRecord;
import ru.quaririx.monitor.domain.database.AppDatabase;

/**
 * The start screen's access to the saved devices and their connections.
 */
public final class SavedDeviceRepository {
    public final AppDatabase database;
    public final DeviceDao deviceDao;
    public final DeviceConnectionSettingsDao settingsDao;
    /** Every saved connection with its device, refreshed when either table changes. */
    public final LiveData<List<CommandRecord>> devices;

    public SavedDeviceRepository(final Context context) {
        database = AppDatabase.getInstance(context);
        deviceDao = database.getDeviceDao();
        settingsDao = database.getDeviceConnectionSettingsDao();
        devices = settingsDao.getAllWithDevice();
    }
}
