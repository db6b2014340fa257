package ru.quaririx.monitor.domain.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.migration.EventLogMigration;
import app.database.migration.AutoMigrationStep;
import app.db.schema.DatabaseSchema;
import app.db.schema.DeviceProtocol;

import dao.DeviceConnectionSettingsDao;
import dao.DeviceDao;
import dao.DeviceTypeDao;
import dao.DeviceVersionExecutionDao;
import dao.EventLogDao;
import dao.EventLogGroupDao;

/**
 * The app's Room database (file "app_database", schema version 4), created from the bundled
 * asset database/app_database.db and upgraded by the manual migrations 1->2, 2->3 and 3->4.
 */
public abstract class AppDatabase extends RoomDatabase {
    /** Read by the migrations that seed tables from the bundled database. */
    public static Context appContext;

    private static volatile AppDatabase instance;

    public abstract DeviceDao getDeviceDao();

    public abstract DeviceConnectionSettingsDao getDeviceConnectionSettingsDao();

    public abstract EventLogDao getEventLogDao();

    public abstract EventLogGroupDao getEventLogGroupDao();

    public abstract DeviceProtocol getStatusWordDao();

    public abstract DeviceTypeDao getDeviceTypeDao();

    public abstract DatabaseSchema getDeviceTypeEventLogDao();

    public abstract DeviceVersionExecutionDao getDeviceVersionExecutionDao();

    /** One instance per application; a new application (each Robolectric test) gets its own. */
    public static AppDatabase getInstance(Context context) {
        Context ctx = context.getApplicationContext();
        synchronized (AppDatabase.class) {
            if (instance == null || appContext != ctx) {
                if (instance != null) {
                    instance.close();
                }
                appContext = ctx;
                instance = Room.databaseBuilder(ctx, AppDatabase.class, "app_database")
                        .createFromAsset("database/app_database.db")
                        .addMigrations(new EventLogMigration(ctx), new AutoMigrationStep(),
                                new AutoMigrationStep(3, 4))
                        .build();
            }
            return instance;
        }
    }
}
