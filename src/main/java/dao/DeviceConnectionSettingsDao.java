/*
 * Reads and writes saved connection settings through Room. getAllWithDevice hands a newest-first
 * query to DeviceWithSettingsCallable and wraps it in LiveData that runs again whenever the device
 * or settings table changes. loadDevices fills a map of devices keyed by serial number, querying
 * in chunks. Every write first asserts that it is off the main thread and then runs in a
 * transaction; insert(CommandRecord) nests the settings insert inside its own transaction, so the
 * device and its settings are saved together.
 */
package dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.db.schema.DeviceDeleteAdapter;
import app.db.schema.DeviceInsertAdapter;
import app.db.schema.DeviceUpdateDeleteAdapter;
import app.db.schema.DeviceWithSettingsCallable;
import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;
import records.CommandRecord;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The device_connection_settings table, read together with the devices. */
public final class DeviceConnectionSettingsDao {
    public final AppDatabase_Impl database;
    public final DeviceInsertAdapter insertAdapter;
    public final DeviceUpdateDeleteAdapter updateAdapter;
    public final DeviceDeleteAdapter deleteQuery;

    public DeviceConnectionSettingsDao(final AppDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new DeviceInsertAdapter(database, 0);
        this.updateAdapter = new DeviceUpdateDeleteAdapter(database, 1);
        this.deleteQuery = new DeviceDeleteAdapter(database, 0);
    }

    /**
     * Every saved connection with its device, newest first; refreshed when either table changes.
     */
    public LiveData<List<CommandRecord>> getAllWithDevice() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM device_connection_settings ORDER BY date_time DESC", 0);
        // The true flag runs the callable inside a transaction, so its reads see a single state of
        // both tables; listing device here means that editing a device also sends out the list
        // again.
        return database.getInvalidationTracker().createLiveData(new String[]{"device", "device_connection_settings"}, true, new DeviceWithSettingsCallable(this, query));
    }

    /** Saves a connection: its device (inserted or updated) and its settings row. */
    public void insert(final CommandRecord record) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // The device goes in first, so the settings row that refers to it can find it. The
            // nested insert(settings) joins this transaction, so if either step throws, neither
            // row is kept.
            database.getDeviceDao().insert(record.device);
            insert(record.settings);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Inserts the settings row, or replaces the row with the same serial number and type. */
    public void insert(final ConnectionSettingsEntity settings) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert(settings);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void update(final ConnectionSettingsEntity settings) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            updateAdapter.handle(settings);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes one row by serial number and connection type. */
    public void delete(final byte[] serial, final String connectionType) {
        database.assertNotMainThread();
        // The statement comes from a shared prepared query. The serial fills the first placeholder
        // and the type the second. It is released in the finally block even when the delete
        // throws, so it can be handed out again.
        SupportSQLiteStatement statement = deleteQuery.acquire();
        statement.bindBlob(1, serial);
        statement.bindString(2, connectionType);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteQuery.release(statement);
        }
    }

    /** Fills the map's values with the devices whose serial numbers are its keys. */
    public void loadDevices(final ArrayMap<ByteBuffer, DeviceEntity> map) {
        // An empty map leaves nothing to fill, so no query runs.
        if (map.isEmpty()) {
            return;
        }
        // The keys are copied into a list so they can be cut into sublists, and so the puts below
        // do not change what is being iterated.
        List<ByteBuffer> keys = new ArrayList<>(map.keySet());
        // SQLite allows at most 999 host parameters per statement by default, so the keys are
        // queried in chunks: 2500 keys give chunks of 999, 999 and 502.
        for (int from = 0; from < keys.size(); from += 999) {
            List<ByteBuffer> chunk = keys.subList(from, Math.min(keys.size(), from + 999));
            StringBuilder sql = new StringBuilder("SELECT `serial_num`,`name`,`short_net_addr`,`long_net_addr`,`password` FROM `device` WHERE `serial_num` IN (");
            for (int i = 0; i < chunk.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(")");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), chunk.size());
            for (int i = 0; i < chunk.size(); i++) {
                // array() returns the whole backing array, so each key must be a buffer that wraps
                // exactly the serial, as ByteBuffer.wrap makes.
                query.bindBlob(i + 1, chunk.get(i).array());
            }
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                int serialIndex = CursorUtil.getColumnIndex(cursor, "serial_num");
                while (cursor.moveToNext()) {
                    // ByteBuffer equality compares contents, so a freshly wrapped blob matches the
                    // map's key; plain byte[] keys would only match by identity.
                    ByteBuffer key = ByteBuffer.wrap(cursor.getBlob(serialIndex));
                    if (map.containsKey(key)) {
                        DeviceEntity device = new DeviceEntity();
                        // Columns are read by their position in the SELECT list, from 0 for
                        // serial_num to 4 for password; a null column stays null.
                        device.serialNum = cursor.getBlob(0);
                        device.name = cursor.isNull(1) ? null : cursor.getString(1);
                        // The stored number is narrowed to a byte, which keeps its low 8 bits: 300
                        // becomes 44.
                        device.shortNetAddr = cursor.isNull(2) ? null : (byte) cursor.getShort(2);
                        device.longNetAddr = cursor.isNull(3) ? null : cursor.getBlob(3);
                        device.password = cursor.isNull(4) ? null : cursor.getBlob(4);
                        map.put(key, device);
                    }
                }
            } finally {
                cursor.close();
                query.release();
            }
        }
    }
}
