/*
 * Shows the static EnergyArraysPresenter.energyTable as a full-screen landscape table that can be
 * zoomed. Each row list is formatted to four decimals through FormatMapper. Row labels number the
 * rows from 1, mark the row given by the "selectedIndex" extra and name the last row as the sum;
 * column headers come from presenter.typeLabels. After the table is filled, a one-second DelayTask
 * runs on the computation scheduler and its outcome goes to a ResultConsumer on the main thread.
 */
package ru.quaririx.monitor.ui.energyarrays.view;


import app.layout.TableLayoutHelper;

import android.os.Bundle;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.energy.EnergyArraysPresenter;
import app.energy.FormatMapper;
import app.energy.ResultConsumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.quaririx.monitor.R;

import ui.screens.DelayTask;

import app.table.TableAdapter;

public class EnergyArraysLandscapeTableViewView extends AppCompatActivity {
	public EnergyArraysPresenter presenter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.energy_arrays_landscape_table_view_view);
		presenter = new EnergyArraysPresenter(this);
		// The current tariff comes from the screen that opened this one.
		presenter.selectedIndex = getIntent().getIntExtra("selectedIndex", 0);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		((GestureFrameLayout) presenter.activity.findViewById(R.id.gesture_frame)).getController().getSettings()
				.setMaxZoom(100.0F).setDoubleTapZoom(100.0F);
		presenter.tableView = presenter.activity.findViewById(R.id.landscape_table_view);
		int size = EnergyArraysPresenter.energyTable.size();
		TableLayoutHelper layoutHelper = new TableLayoutHelper(4, size, 6);
		TableAdapter adapter = new TableAdapter();
		presenter.tableView.setAdapter(adapter);
		ArrayList cells = new ArrayList<>();
		// Clearing leaves rowLabels with exactly one label per row built below, matching cells
		// index for index.
		presenter.rowLabels.clear();
		// The pattern always prints four decimals and at least one integer digit, for example 0.25
		// becomes 0.2500, with the default locale's decimal separator.
		DecimalFormat format = new DecimalFormat("0.0000");
		// With size 4 and selectedIndex 1 the labels are 1, ▸2◂, 3 and Сумма. If selectedIndex
		// points at the last row, the sum label wins because it is tested first.
		for (int row = 0; row < size; row++) {
			cells.add(((List) EnergyArraysPresenter.energyTable.get(row)).stream().map(new FormatMapper(0, format)).collect(Collectors.toList()));
			// The last row holds the totals, the selected row is marked with arrows
			presenter.rowLabels.add(row == size - 1 ? "Сумма"
					: row == presenter.selectedIndex ? "▸" + (row + 1) + "◂" : String.valueOf(row + 1));
		}
		adapter.setItems(layoutHelper.columnHeaders(presenter.typeLabels), layoutHelper.rowHeaders(presenter.rowLabels), layoutHelper.cells(cells, false));
		adapter.setCornerText("Тариф");

		DelayTask delayTask = new DelayTask(1000L);
		Single<Object> task = Single.create(delayTask).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
		// ResultConsumer is built with 0 for the success path and 1 for the error path, both on
		// the same presenter.
		ResultConsumer onSuccess = new ResultConsumer(presenter, 0);
		Single<Object> withSuccess = task.doOnSuccess(onSuccess);
		ResultConsumer onError = new ResultConsumer(presenter, 1);
		// doOnError only observes. Because subscribe() has no error consumer, an error is also
		// passed to RxJava's global error handler after onError runs.
		withSuccess.doOnError(onError).subscribe();

	}


}
