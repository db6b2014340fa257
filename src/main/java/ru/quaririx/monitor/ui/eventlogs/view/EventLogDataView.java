/*
 * Event log viewer. onCreate reads a Snapshot from the "eventLog" extra and sets up a
 * ReportFragment presenter with a ReadEventLogHandler repository, date-time column labels, field
 * column labels, a table selection listener and the snapshot label as its title. It then fills the
 * table with snapshot.count rows of placeholder text, one cell per column header, so the grid has
 * its final size before presenter.loadData fetches the records. Pressing back disposes the
 * presenter.
 */
package ru.quaririx.monitor.ui.eventlogs.view;

import app.status.StateLabelMap;

import app.layout.TableLayoutHelper;

import binding.BindingUtils;

import android.os.Bundle;

import com.evrencoskun.tableview.TableView;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityEventLogDataBinding;

import app.ui.report.ReportFragment;

import listeners.TableSelectionListener;

import app.model.Snapshot;

import app.protocol.ReadEventLogHandler;

import ru.quaririx.monitor.R;

import app.table.TableAdapter;

/**
 * Класс, реализующий экран просмотра журнала событий
 *
 */
public class EventLogDataView extends AppCompatActivity {
	public ReportFragment presenter;

	@Override
	public final void onBackPressed() {
		presenter.dispose();
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityEventLogDataBinding activityBinding = (ActivityEventLogDataBinding) BindingUtils.bindActivity(this, R.layout.activity_event_log_data);
		// Without an "eventLog" extra this is null, and reading snapshot.label below throws.
		Snapshot input = (Snapshot) getIntent().getSerializableExtra("eventLog");
		ReportFragment eventLogPresenter = new ReportFragment(this);
		eventLogPresenter.repository = new ReadEventLogHandler();
		// Keys 0, 1 and 2 each map to date-time column labels; key 0 has two such columns and keys
		// 1 and 2 have one each.
		StateLabelMap dateTimeColumns = new StateLabelMap();
		dateTimeColumns.put(0, new ArrayList<>(List.of("Дата и время", "Дата и время")));
		dateTimeColumns.put(1, new ArrayList<>(List.of("Дата и время")));
		dateTimeColumns.put(2, new ArrayList<>(List.of("Дата и время")));
		eventLogPresenter.dateTime = dateTimeColumns;

		// Only key 1 gets extra field columns, three of them.
		AbstractMap fieldColumns = new StateLabelMap();
		fieldColumns.put(1, new ArrayList<>(List.of("Причина", "Сост. реле", "Счет. реле")));
		eventLogPresenter.headers = fieldColumns;
		eventLogPresenter.selectedProfile = input;
		presenter = eventLogPresenter;
		activityBinding.setPresenter(eventLogPresenter);

		presenter.binding = activityBinding;
		AppCompatActivity activity = presenter.activity;
		presenter.shimmerLayout = (ShimmerFrameLayout) activity.findViewById(R.id.event_log_shimmer);
		TableView tableView = (TableView) activity.findViewById(R.id.event_log_table_view);
		presenter.tableView = tableView;
		// The listener is linked to the table and to the presenter before it is installed, so
		// table selections reach the presenter.
		TableSelectionListener selectionListener = new TableSelectionListener(3);
		selectionListener.tableView = tableView;
		selectionListener.listener = presenter;
		tableView.setTableViewListener(selectionListener);
		presenter.records = new ArrayList<>();
		Snapshot snapshot = (Snapshot) presenter.selectedProfile;
		presenter.title = snapshot.label;
		// Title and records are set first. initialize runs before getColumnHeaders is read, and
		// the number of headers sets the table width.
		presenter.initialize();
		int columnCount = presenter.getColumnHeaders().size();
		int recordCount = snapshot.count;
		TableLayoutHelper layoutHelper = new TableLayoutHelper(columnCount, recordCount, 6);
		TableAdapter adapter = new TableAdapter();
		presenter.tableView.setAdapter(adapter);
		ArrayList rowTitles = new ArrayList<>();
		ArrayList cells = new ArrayList<>();
		// With 3 records and 4 headers this gives row titles 1 to 3 and three rows of four
		// placeholder strings. row is incremented before use, so titles start at 1. A count of 0
		// leaves only the headers.
		int row = 0;
		// Placeholder cells until the records are loaded
		while (row < recordCount) {
			row++;
			rowTitles.add(String.valueOf(row));
			ArrayList rowCells = new ArrayList<>();
			for (int column = 0; column < columnCount; column++) {
				rowCells.add(activity.getResources().getString(R.string.placeholder_no_data));
			}
			cells.add(rowCells);
		}
		adapter.setItems(layoutHelper.columnHeaders(presenter.getColumnHeaders()), layoutHelper.rowHeaders(rowTitles), layoutHelper.cells(cells, false));
		adapter.setCornerText("Запись");
		// Loading starts only after the placeholder grid is in place.
		presenter.loadData();
		((ActivityEventLogDataBinding) presenter.binding).setPresenter(presenter);
	}
}
