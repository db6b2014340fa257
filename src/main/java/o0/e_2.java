package o0;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's name for Room's TableInfo, a table's layout; a reads one from a database. That class is
 * final, so this holds one, and equals, hashCode and toString are its.
 */
public final class e_2 {
    public final TableInfo info;

    public e_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<TableInfo.Index> indices) {
        HashMap<String, TableInfo.Column> columnMap = new HashMap<>(columns.size());
        for (Map.Entry<String, a_2> entry : columns.entrySet()) {
            columnMap.put(entry.getKey(), entry.getValue().column);
        }
        HashSet<TableInfo.ForeignKey> foreignKeySet = new HashSet<>(foreignKeys.size());
        for (b_2 foreignKey : foreignKeys) {
            foreignKeySet.add(foreignKey.foreignKey);
        }
        this.info = new TableInfo(name, columnMap, foreignKeySet, indices);
    }

    private e_2(TableInfo info) {
        this.info = info;
    }

    /** Room's TableInfo.read: the layout of the named table as the database has it. */
    public static e_2 a(r0.c_2 database, String tableName) {
        return new e_2(TableInfo.read(database.database, tableName));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && info.equals(((e_2) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
