/*
 * Room migration with two behaviours chosen by the constructor. The no-argument form migrates
 * version 2 to 3 by creating and seeding the status_word table. The two-argument form covers any
 * version range it is given by adding a nullable comment column to device_connection_settings. The
 * variant field is fixed at construction and selects the branch inside migrate.
 */
package app.database.migration;

import android.util.Log;

import java.util.Arrays;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import ru.quaririx.monitor.domain.database.AppDatabase;

import seeding.TableSeeder;

public final class AutoMigrationStep extends Migration {

    /**
     * Only 0 (the built-in 2-to-3 step) or 1 (the column-adding step) is ever assigned.
     */
    public final int variant;

    public AutoMigrationStep() {
        super(2, 3);
        variant = 0;
    }

    public AutoMigrationStep(int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.variant = 1;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        switch (variant) {
            case 0:
                // The composite key lets one id repeat across device types. The foreign key ties
                // each row to a device_type row by the pair (id, sub_id).
                database.execSQL("CREATE TABLE IF NOT EXISTS `status_word` " +
                        "(`id` INTEGER NOT NULL, " +
                        "`device_type_id` INTEGER NOT NULL, " +
                        "`device_type_sub_id` INTEGER NOT NULL, " +
                        "`description` TEXT, " +
                        "`fix_description` TEXT, " +
                        "PRIMARY KEY(`id`, `device_type_id`, `device_type_sub_id`), " +
                        "FOREIGN KEY(`device_type_id`, `device_type_sub_id`) " +
                        "REFERENCES `device_type`(`id`, `sub_id`) " +
                        "ON UPDATE NO ACTION " +
                        "ON DELETE NO ACTION )");

                // Seeding errors are logged and swallowed, so the migration still completes and
                // status_word may be left empty or partly filled.
                try {
                    new TableSeeder(AppDatabase.appContext, database, 29, false)
                            .seed(Arrays.asList("status_word"));
                } catch (Exception e) {
                    Log.e("AppDatabase", "Error during autoMigration 2->3", e);
                }
                break;

            // The ALTER has no existence guard, so the table must not already have a comment
            // column, or execSQL throws.
            case 1:
                // Add a new 'comment' column to the 'device_connection_settings' table
                database.execSQL("ALTER TABLE `device_connection_settings` ADD COLUMN `comment` TEXT DEFAULT NULL");
                break;
        }
    }
}
