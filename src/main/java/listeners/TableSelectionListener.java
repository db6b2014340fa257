/*
 * Implements the table view's click callbacks with empty bodies, so taps on cells, column headers
 * and row headers change nothing. The kind, tableView and listener fields are kept for callers but
 * are not read here.
 */
package listeners;

import android.view.View;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;

import app.ui.report.ReportFragment;

/** Click listener of the event log table (kind 3); the clicks change nothing. */
public final class TableSelectionListener implements ITableViewListener {
    public final int kind;
    public TableView tableView;
    public ReportFragment listener;

    public TableSelectionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCellClicked(View cellView, int column, int row) {
    }

    @Override
    public void onColumnHeaderClicked(View columnHeaderView, int column) {
    }

    @Override
    public void onRowHeaderClicked(View rowHeaderView, int row) {
    }
}
