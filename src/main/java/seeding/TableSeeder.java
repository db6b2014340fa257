package seeding;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.db.schema.AppHelper;

/** Copies whole tables from the bundled database (assets database/app_database.db) into another. */
public final class TableSeeder {
    public final Context context;
    public final SupportSQLiteDatabase database;
    /** The case of the AppHelper that reads the bundled database. */
    public final int kind;
    /** Whether each table is emptied before its rows are copied. */
    public final boolean clear;

    public TableSeeder(Context context, SupportSQLiteDatabase database, int kind, boolean clear) {
        this.context = context;
        this.database = database;
        this.kind = kind;
        this.clear = clear;
    }

    /** Rows whose key already exists replace the old row. */
    public void seed(List<String> tableNames) throws IOException {
        HashMap tables = new AppHelper(kind, context).loadTables(tableNames);
        for (String table : tableNames) {
            if (clear) {
                database.delete(table, null, null);
            }
            for (Object row : (List) tables.get(table)) {
                database.insert(table, SQLiteDatabase.CONFLICT_REPLACE, (ContentValues) row);
            }
        }
    }
}
