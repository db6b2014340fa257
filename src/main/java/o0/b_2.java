package o0;

import androidx.room.util.TableInfo;

import java.util.List;

/**
 * The app's name for Room's TableInfo.ForeignKey, one foreign key of an expected table layout. That
 * class is final, so this holds one.
 */
public final class b_2 {
    public final TableInfo.ForeignKey foreignKey;

    public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
        this.foreignKey = new TableInfo.ForeignKey(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }
}
