package r0;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** The app's name for androidx.sqlite's SupportSQLiteDatabase as the schema code gets it; o runs one statement. */
public final class c_2 {
    public final SupportSQLiteDatabase database;

    public c_2(SupportSQLiteDatabase database) {
        this.database = database;
    }

    /** SupportSQLiteDatabase.execSQL. */
    public final void o(String sql) {
        database.execSQL(sql);
    }
}
