/*
 * Builds and shows a month-picker dialog: a header with previous-year and next-year buttons around
 * the year text, above a grid of months served by MonthAdapter. show takes the starting year and
 * month from endDate, or from the current date when endDate is null, and keeps the created dialog.
 * changeYear moves the year only when adapter.allowed accepts some month of the new year, and
 * moves the single chosen month into range if needed.
 */
package app.timeslot;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;
import java.util.Date;

import app.connection.MonthAdapter;
import app.device.ui.DatePickerClickListener;
import app.schedule.ScheduleAction;
import app.settings.DialogButtonListener;

/**
 * Month picker: a year with arrows and its twelve months; months between startDate and endDate
 * (when set) can be chosen. OK hands the choice to DatePickerClickListener, which applies it to
 * action; Cancel goes to DialogButtonListener kind 2.
 */
public final class TimeSlotDialogBuilder {
    public final Context context;
    public Date startDate;
    public Date endDate;
    public ScheduleAction action;
    /**
     * Read only when show builds the dialog, so changing it afterwards does not affect a dialog
     * already shown.
     */
    public boolean cancelable = true;
    public int year;
    /**
     * Null until show is first called.
     */
    public AlertDialog dialog;

    public TimeSlotDialogBuilder(Context context) {
        this.context = context;
    }

    public void show() {
        Calendar last = Calendar.getInstance();
        if (endDate != null) {
            last.setTime(endDate);
        }
        year = last.get(Calendar.YEAR);
        MonthAdapter adapter = new MonthAdapter(this);
        // The adapter's items hold one entry: the chosen month as a zero-based Calendar.MONTH
        // index (0 for January, 11 for December). changeYear reads and replaces index 0.
        adapter.items.add(last.get(Calendar.MONTH));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        ImageButton previous = new ImageButton(context);
        previous.setImageResource(android.R.drawable.ic_media_rew);
        previous.setContentDescription("Предыдущий год");
        TextView yearView = new TextView(context);
        yearView.setTextSize(20);
        yearView.setPadding(48, 0, 48, 0);
        yearView.setText(String.valueOf(year));
        ImageButton next = new ImageButton(context);
        next.setImageResource(android.R.drawable.ic_media_ff);
        next.setContentDescription("Следующий год");
        header.addView(previous);
        header.addView(yearView);
        header.addView(next);
        RecyclerView months = new RecyclerView(context);
        // Three columns lay the twelve months out in four rows.
        months.setLayoutManager(new GridLayoutManager(context, 3));
        months.setAdapter(adapter);
        content.addView(header);
        content.addView(months);

        // Both arrows share yearView and adapter, so changeYear updates the header text and the
        // grid together.
        previous.setOnClickListener(v -> changeYear(-1, yearView, adapter));
        next.setOnClickListener(v -> changeYear(1, yearView, adapter));

        dialog = new MaterialAlertDialogBuilder(context)
                .setTitle("Выберите месяц")
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton("OK", new DatePickerClickListener(this, 1, adapter))
                .setNegativeButton("Отмена", new DialogButtonListener(2, this))
                .create();
        dialog.show();
    }

    /** Moves to the next or previous year while some month of it can be chosen. */
    private void changeYear(int step, TextView yearView, MonthAdapter adapter) {
        // year is changed first so that allowed is asked about the new year. If no month of that
        // year is allowed, the step is undone and nothing on screen changes.
        year += step;
        boolean any = false;
        for (int month = 0; month < 12; month++) {
            any |= adapter.allowed(month);
        }
        if (!any) {
            year -= step;
            return;
        }
        // A chosen month outside the range moves to the nearest month that can be chosen.
        if (!adapter.allowed(adapter.items.get(0))) {
            // Going forward the search starts at January and counts up; going back it starts at
            // December and counts down. The loop ends because the check above found an allowed
            // month. For example, stepping back into a year whose months are allowed only up to
            // index 4 moves the choice to 4.
            int month = step > 0 ? 0 : 11;
            while (!adapter.allowed(month)) {
                month += step > 0 ? 1 : -1;
            }
            adapter.items.set(0, month);
        }

        // The header and grid are refreshed only after the step has been kept.
        yearView.setText(String.valueOf(year));
        adapter.notifyDataSetChanged();
    }
}
