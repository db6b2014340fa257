package repository;

import ru.quaririx.monitor.domain.database.AppDatabase;

/**
 * What the About screen reads: the app's database.
 */
public abstract class AppInfoRepository {
    public AppDatabase database;
}
