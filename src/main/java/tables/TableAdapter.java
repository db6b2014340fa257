package tables;

/** The table screens' name for app.table.TableAdapter, the adapter of a TableView's texts. */
public class TableAdapter extends app.table.TableAdapter {

    /** setCornerText, under the name that the table screens call. */
    public void setCornerLabel(String text) {
        setCornerText(text);
    }
}
