/*
 * Room database implementation that opens the SQLite file, hands out the DAO objects and can wipe
 * all data. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks do four things:
 * create tables through DatabaseSchema, drop the tables named in TABLES, switch on foreign keys
 * and start the invalidation tracker on open, and pass schema checks back to DatabaseSchema.
 * dropAllTables, clearAllTables and the invalidation tracker all work from the TABLES array, so a
 * table missing from it is not dropped, cleared or tracked. Each DAO getter builds its object on
 * the first call and caches it in a volatile field.
 */
package ru.quaririx.monitor.domain.database;


import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.schema.DatabaseSchema;
import dao.DeviceConnectionSettingsDao;
import dao.DeviceDao;
import app.db.schema.DeviceProtocol;
import dao.DeviceTypeDao;
import dao.DeviceVersionExecutionDao;
import dao.EventLogDao;
import dao.EventLogGroupDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.migration.AutoMigrationStep;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These cached DAO fields are volatile so that the lock-free first read in each getter sees a
     * fully built object once another thread has published it under the lock.
     */
    public volatile DeviceDao _deviceDao;
    public volatile DeviceConnectionSettingsDao _deviceConnectionSettingsDao;
    public volatile EventLogDao _eventLogDao;
    public volatile EventLogGroupDao _eventLogGroupDao;
    public volatile DeviceProtocol _statusWordDao;
    public volatile DeviceTypeDao _deviceTypeDao;
    public volatile DatabaseSchema _deviceTypeEventLogDao;
    public volatile DeviceVersionExecutionDao _deviceVersionExecutionDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Open helper callback: schema version 4
        RoomOpenHelper.Delegate schema = new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Table creation is left to DatabaseSchema's static helper.
                DatabaseSchema.createAllTables(db);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only names listed in TABLES are dropped, so a table created elsewhere but absent
                // from that array stays in the file.
                for (String table : TABLES) {
                    // Backticks quote the name, and IF EXISTS lets a drop of a table that was
                    // never created pass without error.
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            // No extra work is done after first creation beyond the tables built in
            // createAllTables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            // Foreign keys are on for every connection, so deleting a device deletes its
            // connection settings.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open connection is stored in the base class field before the tracker is set
                // up on it.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // This starts change tracking on this connection for the tracker built by
                // createInvalidationTracker, so observers hear about writes to the TABLES names.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The result decides whether Room accepts the schema it finds on disk after
                // opening or migrating.
                return DatabaseSchema.validateMigration(db);
            }
        };
        // The hex string is the schema identity hash that Room stores in the file and compares on
        // open; a mismatch with the stored value makes the open fail.
        RoomOpenHelper config = new RoomOpenHelper(configuration, schema, "ca5442ed0f7ee4652325e9f4eac096d6");
        // This is the on-disk file name of the database.
        String name = "app_database";
        SupportSQLiteOpenHelper.Configuration sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(name).callback(config).build();
        // The helper implementation comes from the factory in the configuration, so whoever builds
        // the configuration chooses it.
        return configuration.sqliteOpenHelperFactory.create(sqLiteConfig);
    }

    /** Empties every table, child tables' foreign keys deferred to the end of the transaction. */
    @Override
    public void clearAllTables() {
        // Room's check rejects a call from the main thread unless the configuration allows
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Rows are deleted in TABLES order, not in dependency order, so foreign-key checks
            // must wait until commit for a parent's rows to go before its children's.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally means a failed DELETE rolls the whole wipe back
            // instead of leaving it half done.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file, and the returned
            // cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The maps are empty because the schema has no shadow tables or views.
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches the same TABLES names that the drop and clear loops use.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, TABLES);
    }

    /**
     * This holds eight table names, quoted with backticks wherever they are used in SQL.
     */
    static final String[] TABLES = {
            "device",
            "device_connection_settings",
            "device_version_execution",
            "device_type",
            "device_type_event_log",
            "event_log",
            "event_log_group",
            "status_word"
    };

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO class maps to an empty list, meaning none of them needs a type converter.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DeviceDao.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceConnectionSettingsDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventLogDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventLogGroupDao.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceProtocol.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceVersionExecutionDao.class, Collections.emptyList());
        _typeConvertersMap.put(DatabaseSchema.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceTypeDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // An empty set means no auto-migration needs a spec object.
        return new HashSet<>();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // AppDatabase.getInstance adds the same steps as manual migrations, so Room keeps those.
        return Arrays.asList(new AutoMigrationStep(), new AutoMigrationStep(3,4));
    }

    @Override
    public final DeviceDao getDeviceDao() {
        // Once the DAO exists, this fast path returns it without taking the lock.
        if (_deviceDao != null) {
            return _deviceDao;
        } else {
            synchronized(this) {
                // The check is repeated under the lock so that two threads that both missed the
                // fast path still create only one instance.
                if(_deviceDao == null) {
                    _deviceDao = new DeviceDao(this);
                }
                return _deviceDao;
            }
        }
    }

    @Override
    public final DeviceConnectionSettingsDao getDeviceConnectionSettingsDao() {
        if (_deviceConnectionSettingsDao != null) {
            return _deviceConnectionSettingsDao;
        } else {
            synchronized(this) {
                if(_deviceConnectionSettingsDao == null) {
                    _deviceConnectionSettingsDao = new DeviceConnectionSettingsDao(this);
                }
                return _deviceConnectionSettingsDao;
            }
        }
    }

    @Override
    public final EventLogDao getEventLogDao() {
        if (_eventLogDao != null) {
            return _eventLogDao;
        } else {
            synchronized(this) {
                if(_eventLogDao == null) {
                    _eventLogDao = new EventLogDao(this);
                }
                return _eventLogDao;
            }
        }
    }

    @Override
    public final EventLogGroupDao getEventLogGroupDao() {
        if (_eventLogGroupDao != null) {
            return _eventLogGroupDao;
        } else {
            synchronized(this) {
                if(_eventLogGroupDao == null) {
                    _eventLogGroupDao = new EventLogGroupDao(this);
                }
                return _eventLogGroupDao;
            }
        }
    }

    @Override
    public final DeviceProtocol getStatusWordDao() {
        if (_statusWordDao != null) {
            return _statusWordDao;
        } else {
            synchronized(this) {
                if(_statusWordDao == null) {
                    _statusWordDao = new DeviceProtocol(0);
                }
                return _statusWordDao;
            }
        }
    }

    @Override
    public final DeviceTypeDao getDeviceTypeDao() {
        if (_deviceTypeDao != null) {
            return _deviceTypeDao;
        } else {
            synchronized(this) {
                if(_deviceTypeDao == null) {
                    _deviceTypeDao = new DeviceTypeDao(this);
                }
                return _deviceTypeDao;
            }
        }
    }

    @Override
    public final DatabaseSchema getDeviceTypeEventLogDao() {
        if (_deviceTypeEventLogDao != null) {
            return _deviceTypeEventLogDao;
        } else {
            synchronized(this) {
                if(_deviceTypeEventLogDao == null) {
                    _deviceTypeEventLogDao = new DatabaseSchema(this);
                }
                return _deviceTypeEventLogDao;
            }
        }
    }

    @Override
    public final DeviceVersionExecutionDao getDeviceVersionExecutionDao() {
        if (_deviceVersionExecutionDao != null) {
            return _deviceVersionExecutionDao;
        } else {
            synchronized(this) {
                if(_deviceVersionExecutionDao == null) {
                    _deviceVersionExecutionDao = new DeviceVersionExecutionDao(this);
                }
                return _deviceVersionExecutionDao;
            }
        }
    }
}
