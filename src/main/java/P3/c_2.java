package P3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** The app's name for Room's SharedSQLiteStatement; e gives the statement's SQL (createQuery). */
public abstract class c_2 extends SharedSQLiteStatement {
    public c_2(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return e();
    }

    /** The statement's SQL. */
    public abstract String e();
}
