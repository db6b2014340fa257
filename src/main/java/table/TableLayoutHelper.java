package table;

/** The table screens' name for app.layout.TableLayoutHelper, the builder of a table's header and cell texts. */
public class TableLayoutHelper extends app.layout.TableLayoutHelper {

    public TableLayoutHelper(int columnCount, int rowCount, int unused) {
        super(columnCount, rowCount, unused);
    }
}
