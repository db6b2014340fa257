/*
 * Answers a dialog button press by kind, casting payload to the type that kind expects, so a
 * mismatched pair throws ClassCastException. Kinds 0 and 1 run a DeferredAction. Kind 2 re-enables
 * controls on the presenter behind a TimeSlotDialogBuilder's action, then cancels the dialog. Kind
 * 3 opens a date picker for a ReportFragment. Kind 4 runs a repository call on an IO thread and
 * delivers its outcome on the main thread. Any other kind passes payload to
 * StatusPresenter.writeTestOutput.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.schedule.ScheduleAction;
import app.ui.dispatch.CallbackDispatcher;
import app.energy.EnergyArraysPresenter;
import app.modem.EventDispatcher;
import app.ui2.MainFragment;
import app.device.TariffSchedulePresenter;
import picker.DatePickedListener;
import app.presenter.StatusPresenter;
import app.ui.report.ReportFragment;
import ui.screens.BaseScreen;
import app.timeslot.TimeSlotDialogBuilder;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * Must agree with payload's runtime type; SeasonClickHandler pairs kinds 0 and 1 with a
     * DeferredAction.
     */
    public final int kind;
    public final Object payload;

    public DialogButtonListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0: {
                ((DeferredAction)this.payload).run();
                return;
            }
            case 1: {
                ((DeferredAction)this.payload).run();
                return;
            }
            case 2: {
                ScheduleAction scheduleAction = ((TimeSlotDialogBuilder)this.payload).action;
                // A null action skips the re-enabling, but the dialog is still cancelled below.
                if (scheduleAction != null) {
                    // Action kind 1 re-enables three views on a TariffSchedulePresenter; any other kind
                    // re-enables one view on an EnergyArraysPresenter.
                    switch(scheduleAction.kind) {
                        default: {
                            EnergyArraysPresenter arraysPresenter = (EnergyArraysPresenter)scheduleAction.target;
                            BaseScreen.setViewsEnabled(true, arraysPresenter.activity.findViewById(R.id.refresh));
                            break;
                        }
                        case 1: {
                            TariffSchedulePresenter monthsFragment = (TariffSchedulePresenter)scheduleAction.target;

                            BaseScreen.setViewsEnabled(true, monthsFragment.activity.findViewById(R.id.write_schedule_item), monthsFragment.activity.findViewById(R.id.refresh), monthsFragment.activity.findViewById(R.id.load_schedule));
                            break;
                        }
                    }
                }
                // cancel() rather than dismiss() also notifies any cancel listener registered on
                // the dialog before it closes.
                dialog.cancel();
                return;
            }
            case 3: {
                ReportFragment reportFragment = (ReportFragment)this.payload;
                // The current type value from the LiveData fills the %d in the picker title;
                // getValue() is null if nothing has been set yet.
                Object[] formatArgs = new Object[]{((androidx.lifecycle.MutableLiveData)reportFragment.typeLiveData).getValue()};

                String title = String.format("Выберите дату для профиля: %d", formatArgs);
                // Only dates up to today can be picked.
                long now = MaterialDatePicker.todayInUtcMilliseconds();
                // before() accepts only dates strictly earlier than its point, so the extra
                // millisecond keeps today selectable: with today at midnight UTC as T, T passes
                // because T < T + 1.
                CalendarConstraints calendarConstraints = new CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.before(now + 1L)).build();
                MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder.datePicker()
                        .setTitleText(title)
                        .setCalendarConstraints(calendarConstraints)
                        .build();
                // The picked date is handed to DatePickedListener, which holds the same
                // ReportFragment.
                datePicker.addOnPositiveButtonClickListener(new DatePickedListener(reportFragment));
                datePicker.show(reportFragment.activity.getSupportFragmentManager(), "date_picker");
                return;
            }
            case 4: {
                MainFragment mainFragment = (MainFragment)this.payload;
                // getClass() has no effect here beyond throwing NullPointerException if repository
                // is null, before it reaches the dispatcher.
                mainFragment.repository.getClass();
                CallbackDispatcher dispatcher = new CallbackDispatcher(8, mainFragment.repository);
                // The dispatcher's work runs on an IO scheduler and both callbacks run on the main
                // thread; the Disposable from subscribe() is not kept, so nothing here can cancel
                // the call.
                Single.create(dispatcher).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(new CallbackDispatcher(17, this)).doOnError(new EventDispatcher(10)).subscribe();
                return;
            }
        }
        // Every kind above 4, and any negative kind, ends here with payload as a StatusPresenter.
        StatusPresenter.writeTestOutput((StatusPresenter)this.payload);
    }
}
