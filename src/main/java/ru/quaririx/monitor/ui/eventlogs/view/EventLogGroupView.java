/*
 * Event log group list. onCreate builds an EventLogGroupPresenter with an EventLogGroupHandler, an
 * empty item list and the RecyclerView, initializes it, and then reads the groups in the
 * background. A CallbackDispatcher over the handler runs on the io scheduler. Its result or error
 * goes on the main thread to an EventLogGroupConsumer created with 0 or 1 respectively.
 */
package ru.quaririx.monitor.ui.eventlogs.view;


import app.ui.dispatch.CallbackDispatcher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;


import app.protocol.EventLogGroupHandler;

import app.ui.report.EventLogGroupPresenter;

import app.ui.report.EventLogGroupConsumer;

import ru.quaririx.monitor.R;

public class EventLogGroupView extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_logs_group_activity);

		EventLogGroupPresenter model = new EventLogGroupPresenter(this);
		model.handler = new EventLogGroupHandler(this);
		// items exists and is empty before initialize, ahead of any loaded result.
		model.items = new ArrayList<>();
		model.recyclerView = (RecyclerView) model.activity.findViewById(R.id.eventLogsGroups);
		model.initialize();

		EventLogGroupHandler handler = model.handler;
		CallbackDispatcher readGroups = new CallbackDispatcher(22, handler);
		Single<Object> task = Single.create(readGroups).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		EventLogGroupConsumer onInitialData = new EventLogGroupConsumer(model, 0);
		Single<Object> withData = task.doOnSuccess(onInitialData);
		EventLogGroupConsumer onError = new EventLogGroupConsumer(model, 1);
		// subscribe() has no error consumer, so after onError runs the error is also passed to
		// RxJava's global error handler.
		withData.doOnError(onError).subscribe();
	}
}
