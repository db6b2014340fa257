package dao;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The device_version_execution table; its callers run their queries on {@link #database}. */
public final class DeviceVersionExecutionDao {
    public final AppDatabase_Impl database;

    public DeviceVersionExecutionDao(final AppDatabase_Impl database) {
        this.database = database;
    }
}
