/*
 * Lists actions that can be taken on a device and runs the one the user taps. onCreate builds a
 * DeviceOpportunitiesPresenter and hands its opportunityList.items to an OpportunitiesAdapter,
 * with this activity as the click listener. onItemClick runs the action of the item at the tapped
 * position. Pressing back starts a background job through a CallbackDispatcher over the
 * presenter's usbHandler and can also finish the host activity.
 */
package ru.quaririx.monitor.ui.deviceopportunities.view;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import opportunities.OpportunityClickListener;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import opportunities.DeviceOpportunitiesPresenter;

import app.db.schema.AppHelper;

import app.ui.dispatch.CallbackDispatcher;


import opportunities.OpportunitiesAdapter;

public class DeviceOpportunitiesView extends AppCompatActivity implements OpportunityClickListener {

	public DeviceOpportunitiesPresenter presenter;

	@Override
	public final void onBackPressed() {
		// The first dispatcher wraps the USB handler as the Single's source; the second wraps the
		// presenter and serves only as the error consumer.
		CallbackDispatcher usbCall = new CallbackDispatcher(21, presenter.usbHandler);
		CallbackDispatcher onDone = new CallbackDispatcher(13, presenter);
		// The job runs on an io thread. Its success value is dropped by emptyConsumer, so only a
		// failure reaches onDone, on the main thread.
		Single.create(usbCall).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(Functions.emptyConsumer(), onDone);
		// Closes the screen that opened this one as well
		if (AppHelper.finishHostOnBack) {
			// hostActivity is read statically from DeviceOpportunitiesPresenter, not from this
			// activity's presenter instance.
			DeviceOpportunitiesPresenter.hostActivity.finish();
		}
		super.onBackPressed();
	}

	/**
	 * The position indexes presenter.opportunityList.items, the same list the adapter shows, so both must
	 * keep the same order. A position past the end throws.
	 */
	@Override
	public final void onItemClick(int position) {
		presenter.opportunityList.items.get(position).action.run();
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
		RecyclerView.Adapter adapter = new OpportunitiesAdapter(getApplicationContext(), presenter.opportunityList.items, this);
		recyclerView.setAdapter(adapter);
	}
}
