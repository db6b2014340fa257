/*
 * Energy arrays summary screen built with data binding. The binding gets the EnergyArraysPresenter
 * as its detail, the presenter keeps the binding, and bindViews fills the content. The menu offers
 * a date picker and a refresh. Refresh disables both menu items, spins the refresh icon and calls
 * bindViews again; pressing back disposes the presenter.
 */
package ru.quaririx.monitor.ui.energyarrays.view;

import binding.BindingUtils;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ui.screens.BaseScreen;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.SummaryBaseBinding;

import app.energy.EnergyArraysPresenter;

import ru.quaririx.monitor.R;

public class EnergyArraysView extends AppCompatActivity {

	public EnergyArraysPresenter presenter;

	@Override
	public final void onBackPressed() {
		presenter.dispose();
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SummaryBaseBinding activityBinding = (SummaryBaseBinding) BindingUtils.bindActivity(this, R.layout.activity_energy_arrays);
		presenter = new EnergyArraysPresenter(this);
		activityBinding.setDetail(presenter);
		// The presenter holds the binding before bindViews first runs, further down in onCreate.
		presenter.summaryBinding = activityBinding;

		setSupportActionBar(findViewById(R.id.toolbar));
		presenter.bindViews();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.energy_arrays, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.term:
				presenter.showDatePicker();
				break;
			case R.id.refresh: {
				View[] views = new View[2];
				views[0] = presenter.activity.findViewById(R.id.refresh);
				views[1] = presenter.activity.findViewById(R.id.term);
				// Both items are disabled before reloading starts; nothing in this method enables
				// them again.
				BaseScreen.setViewsEnabled(false, views);
				BaseScreen.spin(presenter.activity.findViewById(R.id.refresh));
				presenter.bindViews();
				break;
			}
			default:
				break;
		}

		// Handled items also fall through to the superclass, so the return value is whatever
		// AppCompatActivity reports rather than a fixed true.
		return super.onOptionsItemSelected(item);
	}
}
