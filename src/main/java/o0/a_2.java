package o0;

import androidx.room.util.TableInfo;

/**
 * The app's name for Room's TableInfo.Column, one column of an expected table layout. That class is
 * final, so this holds one.
 */
public final class a_2 {
    public final TableInfo.Column column;

    public a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
        this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
    }
}
