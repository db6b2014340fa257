package dao;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/** The status_word table; its callers run their queries on {@link #database}. */
public final class StatusWordDao {
    public final AppDatabase_Impl database;

    public StatusWordDao(final AppDatabase_Impl database) {
        this.database = database;
    }
}
