/*
 * Room migration from version 1 to 2 that seeds the event_log table through TableSeeder, using the
 * context given at construction; any seeding error is logged and the migration still completes.
 */
package app.database.migration;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import seeding.TableSeeder;

public final class EventLogMigration extends Migration {
    public final Context context;

    public EventLogMigration(Context context) {
        super(1, 2);
        this.context = context;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        try {
            new TableSeeder(context, database, 29, false).seed(Arrays.asList("event_log"));
        } catch (Exception e) {
            Log.e("AppDatabase", "Error during migration", e);
        }
    }
}
