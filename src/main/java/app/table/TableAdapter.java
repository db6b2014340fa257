package app.table;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

/** Adapter of the app's tables: header and cell models are the texts that TableLayoutHelper builds. */
public class TableAdapter extends AbstractTableAdapter<String, String, String> {
    private String cornerText = "";

    public void setCornerText(String text) {
        cornerText = text;
        notifyDataSetChanged();
    }

    @Override
    public String getCornerText() {
        return cornerText;
    }
}
