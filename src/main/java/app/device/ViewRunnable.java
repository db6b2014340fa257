/*
 * Wraps one TariffSchedulePresenter step as a Runnable, picked by an integer kind fixed at
 * construction, so it can be posted or given to a dialog as its action.
 */
package app.device;

import ui.screens.BaseScreen;

import android.view.View;

import ru.quaririx.monitor.R;

/**
 * Runs one TariffSchedulePresenter action picked by kind. Any kind above 4 runs initViews.
 */
public final class ViewRunnable implements Runnable {
    public final TariffSchedulePresenter fragment;

    public ViewRunnable(TariffSchedulePresenter monthsFragment, int i) {
        this.kind = i;
        this.fragment = monthsFragment;
    }

    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Syncs months without showing a dialog or changing the busy flag.
            case 0:
                this.fragment.fetchMonths();
                return;
            case 1:
                // Clears both the loading and busy flags but leaves the three buttons as they are.
                TariffSchedulePresenter presenter = this.fragment;
                presenter.monthLoadingLiveData.setValue(Boolean.FALSE);
                presenter.busyLiveData.setValue(Boolean.FALSE);
                return;
            // Kinds 2 and 4 both reload the chosen month, or show the month picker when none is
            // chosen.
            case 2:
            case 4:
                this.fragment.loadMonthContent();
                return;
            // Undoes the start of loadMonthContent: loading flag off and the same three views
            // enabled.
            case 3:
                TariffSchedulePresenter owner = this.fragment;
                owner.monthLoadingLiveData.setValue(Boolean.FALSE);
                BaseScreen.setViewsEnabled(true, new View[]{owner.activity.findViewById(R.id.write_schedule_item), owner.activity.findViewById(R.id.refresh), owner.activity.findViewById(R.id.load_schedule)});
                return;
            default:
                this.fragment.initViews();
                return;
        }
    }
}
