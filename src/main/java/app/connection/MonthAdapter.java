/*
 * Draws a month picker's twelve months as plain TextViews built in code and tracks which one is
 * chosen. Each bind asks allowed whether the month lies inside the TimeSlotDialogBuilder's start
 * and end dates, and months outside them are disabled. A click replaces the choice and redraws
 * every row so the highlight moves. The builder's year, startDate and endDate are read at each
 * bind, so changes to them show after the next redraw.
 */
package app.connection;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MonthNames;

import java.util.ArrayList;
import java.util.Calendar;

import app.timeslot.TimeSlotDialogBuilder;

/**
 * The twelve months of the month picker's year; a tap chooses one. items holds the chosen month,
 * zero-based; months outside the picker's date range cannot be chosen.
 */
public final class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {
    private static final int CHOSEN_COLOR = 0xFF1E88E5;
    /**
     * Holds at most one month, because every click clears the list before adding.
     */
    public final ArrayList<Integer> items = new ArrayList<>();
    public final Object dialog;

    public MonthAdapter(TimeSlotDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(MonthNames.names()[position]);
        boolean allowed = allowed(position);
        boolean chosen = items.contains(position);
        // A disabled TextView gets no clicks, so out-of-range months cannot be chosen even though
        // each row has a listener.
        view.setEnabled(allowed);
        // Chosen wins over disabled: a chosen month is white on blue; otherwise text is black when
        // allowed and grey when not.
        view.setTextColor(chosen ? Color.WHITE : allowed ? Color.BLACK : Color.GRAY);
        view.setBackgroundColor(chosen ? CHOSEN_COLOR : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            items.clear();
            items.add(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    /** True when the month of the picker's year lies within its start and end dates. */
    public boolean allowed(int month) {
        TimeSlotDialogBuilder builder = (TimeSlotDialogBuilder) dialog;
        // Year and month fold into one comparable number: 2024 with March (2) gives 24290, just
        // below 24291 for April 2024.
        int key = builder.year * 12 + month;
        if (builder.startDate != null && key < monthKey(builder.startDate)) {
            return false;
        }
        // A null start or end date leaves that side open. Both ends are inclusive, so the start
        // and end months themselves stay allowed.
        return builder.endDate == null || key <= monthKey(builder.endDate);
    }

    private static int monthKey(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    public static final class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(TextView view) {
            super(view);
        }
    }
}
