/*
 * Collapsible container for tariff schedule entries. It inflates tariff_schedule_item into itself
 * and keeps each entry view both in contentLayout and in the items list. After every setItems or
 * removeAllViews it recomputes which entries are shown. With more than four entries the expand
 * icon appears and entries after the fourth follow the expanded flag. A click listener and a
 * runnable posted to contentLayout are attached at construction.
 */
package ru.quaririx.monitor.ui.tariffschedule.view;

import app.listener.ClickListener;

import app.observer.PostRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import ru.quaririx.monitor.R;

public class TariffScheduleExpandableItemView extends ConstraintLayout {

    public static final int zeroIndex = 0;

    public final LinearLayout contentLayout;
    public final ImageView expandIcon;
    public boolean expanded = false;
    /**
     * Mirrors contentLayout's children in the same order. updateVisibility indexes into this list,
     * so it must change only together with contentLayout.
     */
    public final ArrayList<View> items = new ArrayList<>();

    public TariffScheduleExpandableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.tariff_schedule_item, this, true);

        contentLayout = findViewById(R.id.content);
        expandIcon = findViewById(R.id.expand_icon);

        setOnClickListener(new ClickListener(12, this));

        contentLayout.post(new PostRunnable(22, this));

    }

    public void setItems(final List<View> items) {
        // Old children and items are cleared first, so each call replaces the entries rather than
        // appending to them.
        this.contentLayout.removeAllViews();
        this.items.clear();
        this.items.addAll(items);
        for (View view : items) {
            this.contentLayout.addView(view);
        }

        updateVisibility();
    }

    @Override
    public final void removeAllViews() {
        this.contentLayout.removeAllViews();
        this.items.clear();
        updateVisibility();
    }

    // while collapsed, only the first four items stay visible
    public final void updateVisibility() {

        // For example, with 6 items and expanded false, items 4 and 5 become GONE and items 0–3
        // keep their current visibility. With 4 or fewer items the icon turns INVISIBLE, which
        // still reserves its space, and every item is made visible.
        if (items.size() > 4) {
            expandIcon.setVisibility(View.VISIBLE);
            if (!expanded) {
                for (int index = 4; index < items.size(); index++) {

                    View view = items.get(index);
                    view.setVisibility(View.GONE);
                }
            } else {
                for (int index = 4; index < items.size(); index++) {

                    View view = items.get(index);
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            expandIcon.setVisibility(View.INVISIBLE);
            for (View view : items) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
