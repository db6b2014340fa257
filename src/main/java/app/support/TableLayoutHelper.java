package app.support;

/** The table helper under the name the energy screens import: app.layout.TableLayoutHelper. */
public class TableLayoutHelper extends app.layout.TableLayoutHelper {

    public TableLayoutHelper(int columnCount, int rowCount, int unused) {
        super(columnCount, rowCount, unused);
    }
}
