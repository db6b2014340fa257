/*
 * Creates the tariff schedule presenter. Its month-loading and busy LiveData start false and its
 * templates LiveData starts empty. Its repository is a TariffScheduleHandler that delegates to a
 * DeviceMessageHandler. The toolbar is installed before initViews runs. The menu leads to three
 * flows: a write confirmation dialog, a refresh that disables the menu views and reloads the
 * month, and a non-cancelable time-slot dialog.
 */
package ru.quaririx.monitor.ui.tariffschedule.view;

import app.device.TariffSchedulePresenter;

import app.schedule.ScheduleAction;

import ui.screens.BaseScreen;

import app.device4.DeviceMessageHandler;

import app.tariff.TariffScheduleHandler;

import app.device.DialogClickListener;

import app.timeslot.TimeSlotDialogBuilder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.quaririx.monitor.R;

/**
 * Screen that edits the tariff schedule through a TariffSchedulePresenter presenter: reading it from the
 * device, writing it back and loading time slots.
 */
public class TariffScheduleView extends AppCompatActivity {

    public TariffSchedulePresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tariff_schedule);

        TariffSchedulePresenter monthsFragment = new TariffSchedulePresenter(this);
        monthsFragment.monthLoadingLiveData = new MutableLiveData<>(false);
        monthsFragment.templatesLiveData = new MutableLiveData<>();
        monthsFragment.busyLiveData = new MutableLiveData<>(false);
        TariffScheduleHandler tariffScheduleHandler = new TariffScheduleHandler(this);
        DeviceMessageHandler deviceMessageHandler = new DeviceMessageHandler(this);
        // The delegate is set before the handler becomes the presenter's repository, and both are
        // in place before initViews.
        tariffScheduleHandler.delegate = deviceMessageHandler;
        monthsFragment.repository = tariffScheduleHandler;

        presenter = monthsFragment;
        setSupportActionBar(findViewById(R.id.toolbar));

        presenter.initViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tariff_schedule_menu, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The three menu checks are independent ifs, and every item then falls through to the
        // superclass handler.
        if (id == R.id.write_schedule_item) {
            MaterialAlertDialogBuilder confirm = new MaterialAlertDialogBuilder(presenter.activity);
            confirm.setTitle(R.string.tariff_write_title);
            confirm.setMessage(R.string.tariff_write_message);

            // Both buttons use DialogClickListener on the same presenter and differ only in the
            // number passed, 1 here and 0 for the negative button.
            DialogClickListener positive = new DialogClickListener(presenter, 1);
            confirm.setPositiveButton(R.string.tariff_detect, positive);

            DialogClickListener negative = new DialogClickListener(presenter, 0);
            confirm.setNegativeButton(R.string.tariff_no_check, negative);
            confirm.show();
        }

        if (id == R.id.refresh) {
            AppCompatActivity activity = presenter.activity;
            View[] views = new View[]{
                    activity.findViewById(R.id.write_schedule_item),
                    activity.findViewById(R.id.refresh),
                    activity.findViewById(R.id.load_schedule)
            };
            // All three menu views, found by their menu ids, are disabled together, and only the
            // refresh view spins while loadMonthContent runs.
            BaseScreen.setViewsEnabled(false, views);
            BaseScreen.spin(activity.findViewById(R.id.refresh));
            presenter.loadMonthContent();
        }

        if (id == R.id.load_schedule) {
            TimeSlotDialogBuilder timeSlotDialogBuilder = new TimeSlotDialogBuilder(presenter.activity);
            // The action and the cancelable flag are set before show() is called.
            timeSlotDialogBuilder.cancelable = false;
            // The dialog receives a ScheduleAction bound to the presenter, built before show().
            ScheduleAction scheduleAction = new ScheduleAction(1, presenter);
            timeSlotDialogBuilder.action = scheduleAction;
            timeSlotDialogBuilder.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back is the only shown path that calls resetState. No onDestroy override exists here,
        // unlike the relay and profile screens.
        presenter.repository.resetState();
        super.onBackPressed();
    }
}
