/*
 * List of the events in one group. The group index comes from the "eventLogGroupID" extra and
 * defaults to 0 when the extra is missing. It is stored on an EventLogPresenter together with an
 * EventLogListHandler, an empty item list and the RecyclerView before initialize runs. An
 * EventLogLoader for that handler and group then runs on the io scheduler, and its success or
 * failure is handed on the main thread to an EventLogStep built with 0 or 1.
 */
package ru.quaririx.monitor.ui.eventlogs.view;


import app.eventlog.EventLogLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;


import app.protocol.EventLogListHandler;

import ru.quaririx.monitor.R;


import app.ui.report.EventLogStep;
import app.ui.report.EventLogPresenter;

public class EventLogView extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_log_activity);
		int groupIndex = getIntent().getIntExtra("eventLogGroupID", 0);
		EventLogPresenter model = new EventLogPresenter(this);
		model.handler = new EventLogListHandler(this);
		model.items = new ArrayList<>();
		model.groupId = groupIndex;
		model.recyclerView = (RecyclerView) model.activity.findViewById(R.id.eventLogsList);
		model.initialize();

		EventLogListHandler handler = model.handler;
		// Read back from the model, so the loader gets the same group id the presenter holds.
		int groupId = model.groupId;
		EventLogLoader loader = new EventLogLoader(handler, groupId, 2);
		Single<Object> task = Single.create(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		EventLogStep onInitialData = new EventLogStep(model, 0);
		Single<Object> withData = task.doOnSuccess(onInitialData);
		EventLogStep onError = new EventLogStep(model, 1);
		// With no error consumer on subscribe(), an error also reaches RxJava's global error
		// handler after onError runs.
		withData.doOnError(onError).subscribe();
	}
}
