// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry serves: the click listener.
package com.evrencoskun.tableview.listener;

import android.view.View;

public interface ITableViewListener {
    void onCellClicked(View cellView, int column, int row);

    void onColumnHeaderClicked(View columnHeaderView, int column);

    void onRowHeaderClicked(View rowHeaderView, int row);
}
