package dao;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The device_type table; its callers run their queries on {@link #database}. */
public final class DeviceTypeDao {
    public final AppDatabase_Impl database;

    public DeviceTypeDao(final AppDatabase_Impl database) {
        this.database = database;
    }
}
