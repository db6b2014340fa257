package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.datepicker.B_2;
import com.google.android.material.datepicker.E_2;
import com.google.android.material.datepicker.a_2;
import com.google.android.material.datepicker.c_2;
import com.google.android.material.datepicker.g_2;
import com.google.android.material.datepicker.h;
import com.google.android.material.datepicker.s_2;
import com.google.android.material.datepicker.u_2;

import actions.ScheduleAction;
import app.ui.dispatch.CallbackDispatcher;
import app.energy.EnergyArraysPresenter;
import app.modem.EventDispatcher;
import app.ui2.MainFragment;
import app.device.MonthsFragment;
import picker.DatePickedListener;
import app.presenter.StatusPresenter;
import app.ui.report.ReportFragment;
import ui.screens.BaseScreen;
import timeslots.TimeSlotDialogBuilder;

/**
 * Dialog button action keyed by kind. The payload must match the type each kind casts to, else
 * ClassCastException is thrown.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object payload;

    public DialogButtonListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            // Kinds 0 and 1 run the DeferredAction given as payload.
            case 0: {
                ((DeferredAction)this.payload).run();
                return;
            }
            case 1: {
                ((DeferredAction)this.payload).run();
                return;
            }
            case 2: {
                TimeSlotDialogBuilder builder = (TimeSlotDialogBuilder)this.payload;
                ScheduleAction scheduleAction = builder.action;
                // A null action skips re-enabling views. The dialog is cancelled in every case.
                if (scheduleAction != null) {
                    // Action kind 1 re-enables three views on a MonthsFragment; any other kind
                    // re-enables one view on an EnergyArraysPresenter.
                    switch(scheduleAction.kind) {
                        default: {
                            EnergyArraysPresenter arraysPresenter = (EnergyArraysPresenter)scheduleAction.owner;
                            BaseScreen.setViewsEnabled(true, arraysPresenter.activity.findViewById(2131231285));
                            break;
                        }
                        case 1: {
                            MonthsFragment monthsFragment = (MonthsFragment)scheduleAction.owner;
                            BaseScreen.setViewsEnabled(true, monthsFragment.activity.findViewById(2131230937), monthsFragment.activity.findViewById(2131231285), monthsFragment.activity.findViewById(2131230842));
                            break;
                        }
                    }
                }
                dialog.cancel();
                return;
            }
            case 3: {
                ReportFragment reportFragment = (ReportFragment)this.payload;
                Object[] formatArgs = new Object[]{((androidx.lifecycle.B_2)reportFragment.typeLiveData).d()};
                // %d needs an integral value: other types throw IllegalFormatConversionException,
                // and null prints as "null".
                String title = String.format("Выберите дату для профиля: %d", formatArgs);
                a_2 builder = new a_2();
                builder.a = a_2.f;
                builder.b = a_2.g;
                builder.e = new h(Long.MIN_VALUE);
                long now = E_2.d().getTimeInMillis();
                builder.e = new g_2(now + 1L);
                c_2 calendarConstraints = builder.a();
                B_2 dateSelector = new B_2();
                // The opening month is chosen only when none is set. It is the selected date if
                // within range, else today if within range, else the range start.
                if(calendarConstraints.i == null) {
                    boolean noSelection = dateSelector.b().isEmpty();
                    u_2 end = calendarConstraints.g;
                    u_2 start = calendarConstraints.f;
                    u_2 openAt;
                    // Bounds are inclusive, so a date equal to the start or the end counts as
                    // inside.
                    if(noSelection || (openAt = u_2.d((Long) dateSelector.b().iterator().next())).b(start) < 0 || openAt.b(end) > 0) {
                        u_2 today = new u_2(E_2.d());
                        openAt = today.b(start) >= 0 && today.b(end) <= 0 ? today : start;
                    }
                    calendarConstraints.i = openAt;
                }
                s_2 datePicker = new s_2();
                Bundle args = new Bundle();
                args.putInt("OVERRIDE_THEME_RES_ID", 0);
                args.putParcelable("DATE_SELECTOR_KEY", dateSelector);
                args.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints);
                args.putParcelable("DAY_VIEW_DECORATOR_KEY", null);
                args.putInt("TITLE_TEXT_RES_ID_KEY", 2131820799);
                args.putCharSequence("TITLE_TEXT_KEY", title);
                args.putInt("INPUT_MODE_KEY", 0);
                args.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0);
                args.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null);
                args.putInt("POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
                args.putCharSequence("POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
                args.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0);
                args.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null);
                args.putInt("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
                args.putCharSequence("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
                datePicker.K(args);
                // The listener is added before the picker is shown under the tag date_picker.
                datePicker.p0.add(new DatePickedListener(reportFragment));
                datePicker.P(reportFragment.activity.m(), "date_picker");
                return;
            }
            case 4: {
                MainFragment mainFragment = (MainFragment)this.payload;
                // Throws NullPointerException early if repository is null, before it is captured
                // by the dispatcher.
                mainFragment.repository.getClass();
                CallbackDispatcher dispatcher = new CallbackDispatcher(8, mainFragment.repository);
                new C2.c_2(new C2.c_2(new C2.b_2(0, dispatcher).e(K2.e_2.b).a(r2.b_2.a()), new CallbackDispatcher(17, this), 2), new EventDispatcher(10), 0).b();
                return;
            }
        }
        // Default kind: the payload must be a StatusPresenter, and it is reloaded.
        StatusPresenter.reload((StatusPresenter)this.payload);
    }
}
