package reporttable;

/** The app's table adapter under the name the report screens import: app.table.TableAdapter. */
public class TableAdapter extends app.table.TableAdapter {

    /** The report screens' name for setCornerText. */
    public void setCornerTitle(String title) {
        setCornerText(title);
    }
}
