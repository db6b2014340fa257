/*
 * Dialog click listener with two uses picked by kind. Kind 0 treats owner as a ConnectTask and
 * target as a View, and resends through the fragment's onSendClick. Any other kind treats owner as
 * a TimeSlotDialogBuilder and target as a MonthAdapter. It turns each selected month into an
 * IntPair of the dialog year and the zero-based month, then hands the first pair to the builder's
 * ScheduleAction, which updates either a TariffSchedulePresenter or an EnergyArraysPresenter and
 * reloads it.
 */
package app.device.ui;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.datepicker.MonthNames;

import java.util.ArrayList;
import java.util.Calendar;

import app.connection.MonthAdapter;
import app.device.TariffSchedulePresenter;
import app.energy.EnergyArraysPresenter;
import app.geometry.IntPair;
import app.schedule.ScheduleAction;
import app.timeslot.TimeSlotDialogBuilder;

public final class DatePickerClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Typed only by kind, so the casts in onClick throw ClassCastException if owner and target do
     * not match the kind.
     */
    public final Object owner;
    public final Object target;

    public DatePickerClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((ConnectTask) this.owner).presenter.onSendClick((View) this.target);
                break;
            default:
                final TimeSlotDialogBuilder timeSlotDialogBuilder = (TimeSlotDialogBuilder) this.owner;
                timeSlotDialogBuilder.getClass();
                // If no action is set, the click does nothing.
                if (timeSlotDialogBuilder.action != null) {
                    MonthAdapter monthAdapter = (MonthAdapter) this.target;
                    ArrayList arrayList = new ArrayList();
                    // Each item is a zero-based month index, since it is passed to
                    // Calendar.set(Calendar.MONTH, ...).
                    for (int i2 = 0; i2 < monthAdapter.items.size(); i2++) {
                        int month = monthAdapter.items.get(i2).intValue();
                        String str = MonthNames.names()[month];
                        String str2 = MonthNames.shortNames()[month];
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.YEAR, ((TimeSlotDialogBuilder) monthAdapter.dialog).year);
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        int i3 = ((TimeSlotDialogBuilder) monthAdapter.dialog).year;
                        IntPair intPair = new IntPair();
                        intPair.first = i3;
                        intPair.second = month;
                        arrayList.add(intPair);
                    }
                    final ScheduleAction scheduleAction = timeSlotDialogBuilder.action;
                    // Only the first pair is used. An empty items list makes get(0) throw
                    // IndexOutOfBoundsException.
                    final IntPair intPair2 = (IntPair) arrayList.get(0);
                    // ScheduleAction kind 1 targets the tariff schedule; any other kind targets
                    // the energy arrays.
                    switch (scheduleAction.kind) {
                        case 1:
                            TariffSchedulePresenter monthsFragment = (TariffSchedulePresenter) scheduleAction.target;
                            // Stored one-based. For example, zero-based month 2 becomes monthIndex
                            // 3, and the title reads names()[2] back by subtracting one.
                            Integer monthNumber = Integer.valueOf(intPair2.second + 1);
                            monthsFragment.monthIndex = monthNumber;
                            monthsFragment.title = MonthNames.names()[monthNumber.intValue() - 1];
                            monthsFragment.loadMonthContent();
                            break;
                        default:
                            EnergyArraysPresenter energyArraysPresenter = (EnergyArraysPresenter) scheduleAction.target;
                            // The year comes from the pair, which holds the dialog year. A pair
                            // whose second is 11 gives month 12 and monthName names()[11] in lower
                            // case.
                            energyArraysPresenter.year = intPair2.first;
                            energyArraysPresenter.month = Integer.valueOf(intPair2.second + 1);
                            energyArraysPresenter.monthName = MonthNames.names()[energyArraysPresenter.month.intValue() - 1].toLowerCase();
                            // Both calls run after year, month and monthName are all set, so they
                            // see the new period.
                            energyArraysPresenter.updatePeriodLabel();
                            energyArraysPresenter.loadEnergy();
                            break;
                    }
                }
                break;
        }
    }
}
