package app.table;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

import java.util.List;

/** Adapter of the app's tables: header and cell models are the texts that TableLayoutHelper builds. */
public class TableAdapter extends AbstractTableAdapter<String, String, String> {
    private String cornerText = "";

    public void setItems(List<String> columnHeaders, List<String> rowHeaders, List<List<String>> cells) {
        setAllItems(columnHeaders, rowHeaders, cells);
    }

    public void setCornerText(String text) {
        cornerText = text;
        notifyDataSetChanged();
    }

    @Override
    public String getCornerText() {
        return cornerText;
    }
}
