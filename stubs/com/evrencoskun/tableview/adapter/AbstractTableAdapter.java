// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry serves: the adapter base that
// holds the column headers, the row headers and the cells, and tells its TableView to lay them out again.
package com.evrencoskun.tableview.adapter;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    private TableView tableView;
    private List<CH> columnHeaderItems = new ArrayList<>();
    private List<RH> rowHeaderItems = new ArrayList<>();
    private List<List<C>> cellItems = new ArrayList<>();

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        this.columnHeaderItems = columnHeaderItems;
        this.rowHeaderItems = rowHeaderItems;
        this.cellItems = cellItems;
        notifyDataSetChanged();
    }

    public void setCellItems(List<List<C>> cellItems) {
        this.cellItems = cellItems;
        notifyDataSetChanged();
    }

    public List<CH> getColumnHeaderItems() {
        return columnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return rowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return cellItems;
    }

    /** Text of the top-left corner. */
    public String getCornerText() {
        return "";
    }

    public void notifyDataSetChanged() {
        if (tableView != null) {
            tableView.refresh();
        }
    }
}
