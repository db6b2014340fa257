package ru.quaririx.monitor.ui.deviceopportunities.view;

import async.CallbackTask;

import threads.Workers;

import opportunitylist.OpportunityClickListener;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import opportunities.DeviceOpportunitiesPresenter;

import java.util.ArrayList;

import app.db.schema.AppHelper;

import app.ui.dispatch.CallbackDispatcher;

import mainthread.MainThread;

import results.ResultHandler;

import app.usb.UsbProtocolHandler;

import items.OpportunityItem;

import async.Task;

import async.SourceTask;

import opportunitylist.OpportunitiesAdapter;

public class DeviceOpportunitiesView extends AppCompatActivity implements OpportunityClickListener {

	public DeviceOpportunitiesPresenter presenter;

	@Override
	public final void onBackPressed() {
		DeviceOpportunitiesPresenter opportunitiesPresenter = presenter;
		UsbProtocolHandler usbHandler = opportunitiesPresenter.usbHandler;
		CallbackDispatcher usbCall = new CallbackDispatcher(21, usbHandler);
		// The USB call runs on the io worker and its result comes back on the main thread. The
		// chain below is started and not awaited, so back handling continues at once.
		Task task = new SourceTask(0, usbCall).runOn(Workers.io).deliverOn(MainThread.scheduler());
		ResultHandler resultHandler = new ResultHandler(8);
		CallbackTask withResult = new CallbackTask(task, resultHandler, 2);
		CallbackDispatcher onDone = new CallbackDispatcher(13, opportunitiesPresenter);
		new CallbackTask(withResult, onDone, 0).start();
		// Closes the screen that opened this one as well
		if (AppHelper.finishOnBack) {
			DeviceOpportunitiesPresenter.hostActivity.finish();
		}
		super.onBackPressed();
	}

	/**
	 * The position indexes presenter.helper.items, the same list the adapter shows, so both must
	 * keep the same order. A position past the end throws.
	 */
	@Override
	public final void onItemClick(int position) {
		((ArrayList<OpportunityItem>) presenter.helper.items).get(position).action.run();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ru.quaririx.monitor.R.layout.device_opportunities_activity);
		try {
			presenter = new DeviceOpportunitiesPresenter(this);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

		RecyclerView recyclerView = findViewById(ru.quaririx.monitor.R.id.opportunities_list);
		// The adapter gets the list itself, the one onItemClick indexes.
		RecyclerView.Adapter adapter = new OpportunitiesAdapter(getApplicationContext(), (ArrayList<OpportunityItem>) presenter.helper.items, this);
		recyclerView.setAdapter(adapter);
	}
}
