package dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.schema.DeviceDeleteAdapter;
import app.db.schema.DeviceInsertAdapter;
import app.db.schema.DeviceUpdateDeleteAdapter;
import app.model.DeviceEntity;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The device table. Deleting a device deletes its connection settings (foreign key cascade). */
public final class DeviceDao {
    public final AppDatabase_Impl database;
    public final DeviceInsertAdapter insertAdapter;
    public final DeviceUpdateDeleteAdapter updateAdapter;
    /** DELETE FROM device: every device. */
    public final DeviceDeleteAdapter deleteQuery;
    /** One device by serial number. */
    public final DeviceDeleteAdapter deleteBySerialQuery;

    public DeviceDao(final AppDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new DeviceInsertAdapter(database, 3);
        this.updateAdapter = new DeviceUpdateDeleteAdapter(database, 3);
        this.deleteQuery = new DeviceDeleteAdapter(database, 2);
        this.deleteBySerialQuery = new DeviceDeleteAdapter(database, 3);
    }

    /**
     * Inserts the device, or updates the row with the same serial number. No REPLACE: it would
     * delete the old row and, through the cascade, the device's other connections.
     */
    public void insert(final DeviceEntity device) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert(device);
            updateAdapter.handle(device);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteBySerial(final byte[] serial) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = deleteBySerialQuery.acquire();
        statement.bindBlob(1, serial);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBySerialQuery.release(statement);
        }
    }
}
