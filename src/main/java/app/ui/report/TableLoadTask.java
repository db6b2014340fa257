/*
 * Rx action with two modes for ReportFragment's event log stream. Kind 0 runs on completion and
 * turns the collected records into a table. Any other kind runs on disposal and disposes the
 * fragment's current repository.
 */
package app.ui.report;

import android.widget.Toast;

import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.stream.IntStream;

import app.table.TableAdapter;
import app.layout.TableLayoutHelper;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

public final class TableLoadTask implements Action {
    public final int kind;
    public final ReportFragment owner;

    public TableLoadTask(final ReportFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReportFragment fragment = this.owner;
                ArrayList records = fragment.records;

                // With no records a short toast replaces the table; the shimmer is switched off on
                // both branches.
                if (records.isEmpty()) {
                    Toast.makeText(fragment.activity, fragment.activity.getString(R.string.event_log_empty), Toast.LENGTH_SHORT).show();
                    BaseScreen.setShimmerActive(false, fragment.shimmerLayout);
                } else {
                    // Columns come from the profile's headers and rows from the record count, so 3
                    // records give the row headers "1", "2", "3".
                    int colCount = fragment.getColumnHeaders().size();
                    int rowCount = records.size();

                    TableLayoutHelper helper = new TableLayoutHelper(colCount, rowCount, 6);
                    var adapter = new TableAdapter();
                    fragment.tableView.setAdapter(adapter);
                    ArrayList<String> counters = new ArrayList<>();
                    IntStream.rangeClosed(1, rowCount).forEach(new IntToStringCollector(0, counters));

                    // An IllegalArgumentException while setting items is caught, so the shimmer
                    // below is still switched off.
                    try {
                        adapter.setItems(
                                helper.columnHeaders(fragment.getColumnHeaders()),
                                helper.rowHeaders(counters),
                                helper.cells(records, true));

                        adapter.setCornerText("Запись");
                    } catch (IllegalArgumentException e) {
                        e.getMessage();
                    }
                    BaseScreen.setShimmerActive(false, fragment.shimmerLayout);
                }
                break;
            }

            default:
                // Disposes whatever handler repository holds at this moment, which may be a
                // replacement that ReportResultConsumer installed after an ordinal-3 status.
                owner.repository.dispose();
                break;
        }
    }
}
