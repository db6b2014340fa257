package dao;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The event_log table; its callers run their queries on {@link #database}. */
public final class EventLogDao {
    public final AppDatabase_Impl database;

    public EventLogDao(final AppDatabase_Impl database) {
        this.database = database;
    }
}
