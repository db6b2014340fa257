/*
 * One observer class serves two LiveData streams, picked by kind. Kind 0 takes a list of tariff
 * periods and rebuilds the owner fragment's expandable rows and timeline from it, showing
 * placeholders when the list is empty; any other kind takes a loading flag and shows or hides both
 * shimmer layouts.
 */
package app.ui.tariff;

import androidx.lifecycle.Observer;

import app.tariff.TariffPeriod;

import java.util.Iterator;
import java.util.List;

import ru.quaririx.monitor.R;

public final class TariffScheduleObserver implements Observer {
    public final int kind;
    public final TariffScheduleTabFragment owner;

    public TariffScheduleObserver(TariffScheduleTabFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        // Only 0 is matched; the fragment uses 1 for the loading stream, but any non-zero kind
        // lands in default.
        switch (this.kind) {
            case 0:
                // The value must be a List whose elements are TariffPeriod; other types fail the
                // casts.
                List intervals = (List)value;
                this.owner.expandableItemView.removeAllViews();
                if (intervals.isEmpty()) {
                    // An empty list still yields three rows with the tariff_9 color and
                    // placeholder strings, so the section is never blank.
                    for (int i = 0; i < 3; ++i) {
                        TariffItemView itemView = new TariffItemView(this.owner.requireContext());
                        itemView.setImageViewTriangleColorTariff(R.color.tariff_9);
                        itemView.setTariff(this.owner.expandableItemView.getContext().getString(R.string.tariff_placeholder));
                        // The time reads as placeholder, en dash, placeholder, the same start–end
                        // shape as real rows.
                        itemView.setTariffTime(this.owner.expandableItemView.getContext().getString(R.string.tariff_time_placeholder) + " \u2013 " + this.owner.expandableItemView.getContext().getString(R.string.tariff_time_placeholder));
                        this.owner.expandableItemView.contentLayout.addView(itemView);
                        this.owner.expandableItemView.items.add(itemView);
                        this.owner.expandableItemView.updateVisibility();
                    }
                } else {
                    Iterator itemIterator = intervals.iterator();

                    while (itemIterator.hasNext()) {
                        TariffPeriod interval = (TariffPeriod)itemIterator.next();
                        TariffItemView itemView = new TariffItemView(this.owner.requireContext());
                        // The tariff's colorRes is used as the triangle's color resource.
                        itemView.setImageViewTriangleColorTariff(interval.tariff.colorRes);
                        // The row shows the tariff's number as text and its period as formatted
                        // start and end minutes joined by an en dash.
                        itemView.setTariff(String.valueOf(interval.tariff.number));
                        itemView.setTariffTime(TariffPeriod.formatTime(interval.startMinutes) + " \u2013 " + TariffPeriod.formatTime(interval.endMinutes));
                        this.owner.expandableItemView.contentLayout.addView(itemView);
                        this.owner.expandableItemView.items.add(itemView);
                        this.owner.expandableItemView.updateVisibility();
                    }
                }

                // The timeline is cleared and refilled separately from the rows, one slot per
                // period in list order.
                this.owner.timelineView.eventsLayer.removeAllViews();
                if (intervals.isEmpty()) {
                    // Placeholder slot spanning the whole day (0..1440 minutes)
                    this.owner.timelineView.addScheduleSlot(new TariffPeriod(8, 0, 1440));
                } else {
                    Iterator slotIterator = intervals.iterator();

                    while (slotIterator.hasNext()) {
                        TariffPeriod interval = (TariffPeriod)slotIterator.next();
                        this.owner.timelineView.addScheduleSlot(interval);
                    }
                }
                break;
            default:
                Boolean isLoading = (Boolean)value;
                // A null flag is ignored and the shimmers keep their current state.
                if (isLoading == null) {
                    return;
                }

                if (isLoading) {
                    // showShimmer(true) both shows and starts the shimmer animation; hideShimmer
                    // stops and hides it.
                    this.owner.shimmerPrimary.showShimmer(true);
                    this.owner.shimmerSecondary.showShimmer(true);
                } else {
                    this.owner.shimmerPrimary.hideShimmer();
                    this.owner.shimmerSecondary.hideShimmer();
                }
        }

    }
}
