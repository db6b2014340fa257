package ru.quaririx.monitor.domain.database;

import D.d_2;

import android.content.Context;

import app.db.schema.AppHelper;
import app.db.schema.ConnectionContext;
import app.db.schema.DatabaseSchema;
import dao.DeviceDao;
import app.db.schema.DeviceProtocol;
import dao.DeviceVersionExecutionDao;
import dao.EventLogDao;
import dao.EventLogGroupDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.migration.StatusWordMigration;

import q0.b_2;

/**
 * Each DAO is created on first request and then reused for the life of this database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unlocked first check in a getter sees a fully built DAO that another thread
     * published.
     */
    public volatile DeviceDao _deviceDao;
    public volatile ConnectionContext _deviceConnectionSettingsDao;
    public volatile EventLogDao _eventLogDao;
    public volatile EventLogGroupDao _eventLogGroupDao;
    public volatile DeviceProtocol _statusWordDao;
    public volatile AppHelper _deviceTypeDao;
    public volatile DatabaseSchema _deviceTypeEventLogDao;
    public volatile DeviceVersionExecutionDao _deviceVersionExecutionDao;

    @Override
    public final b_2 f(m0.b_2 configuration) {
        // This schema object is built only for the open helper; getDeviceTypeEventLogDao creates
        // its own instance.
        DatabaseSchema schema = new DatabaseSchema(this);
        // Open helper callback: schema version 4
        d_2 config = new d_2(0);
        config.a = 4;
        config.b = configuration;
        config.c = schema;
        Context context = configuration.a;
        // The file name of the database; a different name opens a different, separate database
        // file.
        String name = "app_database";
        A1.h sqLiteConfig = new A1.h(context, name, config);
        return configuration.b.d(sqLiteConfig);
    }

    @Override
    public final m0.i e() {
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new m0.i(this, shadowTablesMap, viewTables, new String[]{
                "device",
                "device_connection_settings",
                "device_version_execution",
                "device_type",
                "device_type_event_log",
                "event_log",
                "event_log_group",
                "status_word"
        });
    }

    @Override
    public final Map q() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DeviceDao.class, Collections.emptyList());
        _typeConvertersMap.put(ConnectionContext.class, Collections.emptyList());
        _typeConvertersMap.put(EventLogDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventLogGroupDao.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceProtocol.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceVersionExecutionDao.class, Collections.emptyList());
        _typeConvertersMap.put(DatabaseSchema.class, Collections.emptyList());
        _typeConvertersMap.put(AppHelper.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set p() {
        return new HashSet<>();
    }

    @Override
    public final List g(LinkedHashMap autoMigrationSpecs) {
        return Arrays.asList(new StatusWordMigration(), new StatusWordMigration(3,4));
    }

    @Override
    public final DeviceDao getDeviceDao() {
        // Fast path without the lock once the DAO exists.
        if (_deviceDao != null) {
            return _deviceDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // after the first check; this keeps it to one instance.
                if(_deviceDao == null) {
                    _deviceDao = new DeviceDao(this);
                }
                return _deviceDao;
            }
        }
    }

    @Override
    public final ConnectionContext getDeviceConnectionSettingsDao() {
        if (_deviceConnectionSettingsDao != null) {
            return _deviceConnectionSettingsDao;
        } else {
            synchronized(this) {
                if(_deviceConnectionSettingsDao == null) {
                    _deviceConnectionSettingsDao = new ConnectionContext(this);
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
                    _eventLogDao = new EventLogDao(0, this);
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
                    _eventLogGroupDao = new EventLogGroupDao(0, this);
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
    public final AppHelper getDeviceTypeDao() {
        if (_deviceTypeDao != null) {
            return _deviceTypeDao;
        } else {
            synchronized(this) {
                if(_deviceTypeDao == null) {
                    _deviceTypeDao = new AppHelper(0, this);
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
                    _deviceVersionExecutionDao = new DeviceVersionExecutionDao(0, this);
                }
                return _deviceVersionExecutionDao;
            }
        }
    }
}
