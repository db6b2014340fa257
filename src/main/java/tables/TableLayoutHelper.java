package tables;

/** The app's table layout helper under the name the report screens import: app.layout.TableLayoutHelper. */
public class TableLayoutHelper extends app.layout.TableLayoutHelper {

    public TableLayoutHelper(int columnCount, int rowCount, int unused) {
        super(columnCount, rowCount, unused);
    }
}
