/*
 * Fills the inherited database field from AppDatabase.getInstance, using the given context, once
 * at construction.
 */
package data;

import android.content.Context;

import repository.AppInfoRepository;
import ru.quaririx.monitor.domain.database.AppDatabase;

public final class AppInfoRepositoryImpl extends AppInfoRepository {

    public AppInfoRepositoryImpl(final Context context) {
        database = AppDatabase.getInstance(context);
    }
}
