package dao;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The event_log_group table; its callers run their queries on {@link #database}. */
public final class EventLogGroupDao {
    public final AppDatabase_Impl database;

    public EventLogGroupDao(final AppDatabase_Impl database) {
        this.database = database;
    }
}
