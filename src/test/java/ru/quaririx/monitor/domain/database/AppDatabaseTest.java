/*
 * Checks AppDatabase against real SQLite under Robolectric. It covers a new database built from
 * the bundled asset, a version 1 file carried through the migrations to 4, and the cascade when a
 * device is deleted. Each test gets its own application, so AppDatabase.getInstance builds a fresh
 * instance for it. Database work goes through off, which runs it on a single worker thread and
 * waits, and savedConnections reruns the start screen's query to read back what the DAOs stored.
 */
package ru.quaririx.monitor.domain.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.schema.DatabaseSchema;
import app.db.schema.DeviceWithSettingsCallable;
import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;
import dao.DeviceConnectionSettingsDao;
import records.CommandRecord;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    private static <T> T off(Callable<T> work) throws Exception {
        // Blocks until the work finishes; an exception inside comes back wrapped in
        // ExecutionException, so the test fails with it.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static long count(SupportSQLiteDatabase db, String sql) {
        try (Cursor cursor = db.query(sql)) {
            // A COUNT(*) query always returns exactly one row, so the first row holds the answer.
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void freshDatabaseOpensAtVersion4WithTheReferenceRows() throws Exception {
        // Opening the helper is what creates the file: with no database file yet, Room copies the
        // bundled asset, whose rows the queries below read.
        SupportSQLiteDatabase db = off(() -> AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase());
        assertEquals(4, db.getVersion());
        // The stand-in meter's version-of-execution key leads to its device type.
        try (Cursor cursor = db.query("SELECT t.name, t.num_tariff, v.constant FROM device_version_execution v JOIN device_type t ON t.id = v.device_type_id AND t.sub_id = v.device_type_sub_id WHERE v.`key` = X'88034120010001'")) {
            cursor.moveToFirst();
            assertEquals("Трёхфазный счётчик", cursor.getString(0));
            assertEquals(8, cursor.getInt(1));
            assertEquals(6250, cursor.getInt(2));
        }
        // These counts are those of the bundled asset's reference tables; a change to the asset
        // changes them.
        assertEquals(48, count(db, "SELECT COUNT(*) FROM status_word WHERE device_type_id = 8 AND device_type_sub_id = 1"));
        assertEquals(4, count(db, "SELECT COUNT(*) FROM event_log_group"));
        assertEquals(7, count(db, "SELECT COUNT(*) FROM event_log l JOIN device_type_event_log d ON d.event_log_id = l.id WHERE d.device_type_id = 8"));
    }

    @Test
    public void olderFileIsMigratedTo4AndKeepsItsConnections() throws Exception {
        // A version 1 file: no status_word table, no comment column, event_log empty.
        File file = context.getDatabasePath("app_database");
        file.getParentFile().mkdirs();
        // The file is written at the path Room uses for app_database before getInstance, so Room
        // finds an existing version 1 database and migrates it instead of copying the asset.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `device` (`serial_num` BLOB NOT NULL, `name` TEXT, `short_net_addr` INTEGER, `long_net_addr` BLOB, `password` BLOB, PRIMARY KEY(`serial_num`))");
        old.execSQL("CREATE TABLE `device_connection_settings` (`device_serial_num` BLOB NOT NULL, `device_connection_type` TEXT NOT NULL, `date_time` INTEGER NOT NULL, `ip_or_domain` TEXT, `port` INTEGER, `waiting_response_time_tcp` INTEGER, `baud_rate` INTEGER, `parity` INTEGER, `waiting_response_time_usb` INTEGER, `system_time_out` INTEGER, `re_request_number` INTEGER, `alert_sequence` INTEGER, `data_bit` INTEGER, `stop_bit` INTEGER, PRIMARY KEY(`device_serial_num`, `device_connection_type`), FOREIGN KEY(`device_serial_num`) REFERENCES `device`(`serial_num`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        old.execSQL("CREATE TABLE `device_version_execution` (`key` BLOB NOT NULL, `version_execution` INTEGER, `active_energy_accuracy_class` TEXT, `reactive_energy_accuracy_class` TEXT, `nominal_voltage` TEXT, `nominal_ampere` TEXT, `num_directions` TEXT, `constant` INTEGER, `backup_power_source` INTEGER, `device_type_id` INTEGER, `device_type_sub_id` INTEGER, PRIMARY KEY(`key`), FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        old.execSQL("CREATE TABLE `device_type` (`id` INTEGER NOT NULL, `sub_id` INTEGER NOT NULL, `name` TEXT, `num_tariff` INTEGER, `energy_response_data_mask` INTEGER, `image` BLOB, PRIMARY KEY(`id`, `sub_id`))");
        old.execSQL("CREATE TABLE `device_type_event_log` (`event_log_id` BLOB NOT NULL, `device_type_id` INTEGER NOT NULL, `device_type_sub_id` INTEGER NOT NULL, PRIMARY KEY(`device_type_id`, `device_type_sub_id`, `event_log_id`), FOREIGN KEY(`event_log_id`) REFERENCES `event_log`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        old.execSQL("CREATE TABLE `event_log` (`id` BLOB NOT NULL, `event_log_group_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `max_num_records` INTEGER NOT NULL, `strategy_type` INTEGER NOT NULL, `strategy_body_by_data_struct` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`event_log_group_id`) REFERENCES `event_log_group`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        old.execSQL("CREATE TABLE `event_log_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO device VALUES (X'08123456', 'Счётчик', 1, NULL, NULL)");
        old.execSQL("INSERT INTO device_connection_settings (device_serial_num, device_connection_type, date_time, ip_or_domain, port) VALUES (X'08123456', 'TCP', 1, '127.0.0.1', 5000)");
        // Version 1 makes Room run the migrations 1->2, 2->3 and 3->4 in that order when the
        // database is opened.
        old.setVersion(1);
        old.close();

        AppDatabase database = AppDatabase.getInstance(context);
        // The writable open is where the migrations run, on the worker thread.
        SupportSQLiteDatabase db = off(() -> database.getOpenHelper().getWritableDatabase());
        assertEquals(4, db.getVersion());
        // event_log was created empty, so its 7 rows come from the migrations filling it from the
        // bundled database.
        assertEquals(7, count(db, "SELECT COUNT(*) FROM event_log"));                  // 1 -> 2
        assertEquals(48, count(db, "SELECT COUNT(*) FROM status_word"));               // 2 -> 3
        List<CommandRecord> records = off(() -> savedConnections(database));           // 3 -> 4
        assertEquals(1, records.size());
        assertEquals("Счётчик", records.get(0).device.name);
        assertEquals("127.0.0.1", records.get(0).settings.ipOrDomain);
        // The comment column did not exist in version 1, so the carried-over row has no comment.
        assertNull(records.get(0).settings.comment);
    }

    /** What the start screen's LiveData computes. */
    private static List<CommandRecord> savedConnections(AppDatabase database) throws Exception {
        // Rows come newest first because the query orders by date_time descending; the query takes
        // no arguments, hence the 0.
        return (List<CommandRecord>) new DeviceWithSettingsCallable(database.getDeviceConnectionSettingsDao(),
                RoomSQLiteQuery.acquire("SELECT * FROM device_connection_settings ORDER BY date_time DESC", 0)).call();
    }

    /**
     * Device and settings share the same serial array, and every other field keeps its default.
     */
    private static CommandRecord record(byte[] serial, String type, long time) {
        CommandRecord record = new CommandRecord();
        record.device = new DeviceEntity();
        record.device.serialNum = serial;
        record.device.name = "Счётчик";
        record.settings = new ConnectionSettingsEntity();
        record.settings.serialNum = serial;
        record.settings.connectionType = type;
        record.settings.dateTime = time;
        return record;
    }

    @Test
    public void deletingDeviceDeletesItsConnectionsOnly() throws Exception {
        AppDatabase database = AppDatabase.getInstance(context);
        DeviceConnectionSettingsDao settings = database.getDeviceConnectionSettingsDao();
        byte[] first = {8, 1, 2, 3};
        byte[] second = {8, 4, 5, 6};
        List<CommandRecord> records = off(() -> {
            // The first device gets two connections and the second device gets one; all go through
            // the settings DAO, which also stores each device row.
            settings.insert(record(first, "TCP", 1));
            settings.insert(record(first, "RS_485", 2));
            settings.insert(record(second, "OID", 3));
            // Saving a known device again keeps its other connections.
            CommandRecord again = record(first, "TCP", 4);
            again.device.name = "Новое имя";
            // Same serial and type as the first insert, so it replaces that connection, leaving
            // three rows, and renames the device.
            settings.insert(again);
            return savedConnections(database);
        });
        assertEquals(3, records.size());
        // Its date_time of 4 is the largest, so the re-saved TCP connection sorts first.
        assertEquals("TCP", records.get(0).settings.connectionType);
        assertEquals("Новое имя", records.get(0).device.name);

        records = off(() -> {
            // Deleting the device takes both of its connections with it, leaving only the second
            // device's OID row.
            database.getDeviceDao().deleteBySerial(first);
            return savedConnections(database);
        });
        assertEquals(1, records.size());
        assertArrayEquals(second, records.get(0).device.serialNum);

        records = off(() -> {
            settings.delete(second, "OID");
            return savedConnections(database);
        });
        assertEquals(0, records.size());
        // Deleting the last connection leaves the second device itself in place: one device row
        // remains, since the first device went with the earlier delete.
        assertEquals(1L, (long) off(() -> count(database.getOpenHelper().getReadableDatabase(), "SELECT COUNT(*) FROM device")));
    }
}
