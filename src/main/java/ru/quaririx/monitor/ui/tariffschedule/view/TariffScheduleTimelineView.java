/*
 * Scrollable 24-hour day timeline. A fixed-width column of hour labels sits beside a
 * RelativeLayout layer exactly 24 hour heights tall, and both are built in code inside one
 * horizontal container. addScheduleSlot inflates one coloured block per TariffPeriod. It places
 * the block in that layer by turning its start and end minutes into pixels with the same hour
 * height the labels use.
 */
package ru.quaririx.monitor.ui.tariffschedule.view;

import app.tariff.TariffType;
import app.tariff.TariffPeriod;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.quaririx.monitor.R;

public class TariffScheduleTimelineView extends ScrollView {

    public final LinearLayout hoursColumn;
    public final RelativeLayout eventsLayer;

    /**
     * hour_height cast to int, which truncates any fractional pixels. Both the label rows and the
     * slot positions use this value.
     */
    public final int hourHeightPx;
    /**
     * Applied as a top margin to the events layer only, so the blocks sit this far below the label
     * column's top.
     */
    public final float topMarginPx;

    public TariffScheduleTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        hourHeightPx = (int) getResources().getDimension(R.dimen.hour_height);
        topMarginPx = getResources().getDimension(R.dimen.time_slot_item_margin_top);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        hoursColumn = new LinearLayout(context);
        hoursColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                Math.round(50 * getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        hoursColumn.setLayoutParams(columnParams);

        eventsLayer = new RelativeLayout(context);

        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                hourHeightPx * 24
        );
        rightLayoutParams.setMargins(0, (int) topMarginPx, 0, 0);
        eventsLayer.setLayoutParams(rightLayoutParams);


        LayoutInflater inflater = LayoutInflater.from(context);
        // Inclusive bound: 25 labels, 00:00 through 24:00, so the label column is one hour taller
        // than the events layer.
        for (int hour = 0; hour <= 24; hour++) {
            View hourView = inflater.inflate(R.layout.tariff_schedule_fragment_timeline_hour_item, hoursColumn, false);
            TextView hourText = hourView.findViewById(R.id.hour_text);
            hourText.setText(String.format("%02d:00", hour));
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    hourHeightPx
            );
            hourView.setLayoutParams(itemParams);
            hoursColumn.addView(hourView);
        }

        container.addView(hoursColumn);
        container.addView(eventsLayer);

        addView(container);
    }

    private int getHourHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.hour_height);
    }

    public final void addScheduleSlot(TariffPeriod period) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View slotView = inflater.inflate(R.layout.tariff_schedule_timeline_item, eventsLayer, false);
        // The block's fill comes from the tariff's slotColorRes and the indicator's fill from its
        // colorRes. The cast needs the indicator's background to be a GradientDrawable.
        slotView.setBackgroundColor(inflater.getContext().getColor(period.tariff.slotColorRes));
        GradientDrawable mDrawable = (GradientDrawable) slotView.findViewById(R.id.indicator).getBackground();
        TariffType tariff = period.tariff;
        mDrawable.setColor(ContextCompat.getColor(inflater.getContext(), tariff.colorRes));

        TextView tariffNumber = slotView.findViewById(R.id.time_number);
        tariffNumber.setText(String.valueOf(tariff.number));

        TextView timeView = slotView.findViewById(R.id.time_range);
        timeView.setText(TariffPeriod.formatTime(period.startMinutes) + " – " + TariffPeriod.formatTime(period.endMinutes));

        // Multiplying before dividing keeps precision under integer division. For example, with
        // hourHeightPx 60, a 07:30–09:00 period (450 to 540 minutes) gets top 450 px and height 90
        // px. With hourHeightPx 100, start 90 gives 9000 / 60 = 150 px.
        int topPx = period.startMinutes * hourHeightPx / 60;
        int heightPx = (period.endMinutes - period.startMinutes) * hourHeightPx / 60;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                heightPx
        );
        // Сдвиг по вертикали
        params.topMargin = topPx;
        slotView.setLayoutParams(params);
        // Blocks accumulate in eventsLayer, one per call.
        eventsLayer.addView(slotView);
    }

}
