package app.layout;

import java.util.ArrayList;
import java.util.List;

/** Builds the header and cell texts of a table with columnCount columns. */
public class TableLayoutHelper {
    public final int columnCount;
    public final int rowCount;

    /** The third argument (6 at every call) has no use the callers show. */
    public TableLayoutHelper(int columnCount, int rowCount, int unused) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    public List<String> columnHeaders(List<?> titles) {
        return texts(titles);
    }

    public List<String> rowHeaders(List<?> titles) {
        return texts(titles);
    }

    /** With fill, a row shorter than the column count is padded with empty cells. */
    public List<List<String>> cells(List<? extends List<?>> rows, boolean fill) {
        List<List<String>> cells = new ArrayList<>();
        for (List<?> row : rows) {
            List<String> line = texts(row);
            while (fill && line.size() < columnCount) {
                line.add("");
            }
            cells.add(line);
        }
        return cells;
    }

    private static List<String> texts(List<?> values) {
        List<String> texts = new ArrayList<>();
        for (Object value : values) {
            texts.add(String.valueOf(value));
        }
        return texts;
    }
}
