package app.listener;

import android.content.Intent;
import android.view.View;

import app.ui.report.ReportFragment;
import app.ui2.MainFragment;

import ru.quaririx.monitor.ui.connection.type.view.DeviceConnectionTypeView;
import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleExpandableItemView;

import ui.screens.BaseScreen;

/**
 * kind picks the action: 2 the toolbar's back arrow of a screen, 11 the start screen's add button
 * (choose the type of a new connection), 12 a tariff zone list (expand or collapse its rows), 10 the
 * load profile's header button (choose the profile and the date again).
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 2 -> ((BaseScreen) target).activity.onBackPressed();
            case 10 -> ((ReportFragment) target).showProfileDialog();
            case 11 -> {

                final MainFragment fragment = (MainFragment) target;
                fragment.activity.startActivity(new Intent(fragment.activity, DeviceConnectionTypeView.class));
            }
            case 12 -> {
                final TariffScheduleExpandableItemView itemView = (TariffScheduleExpandableItemView) target;
                itemView.expanded = !itemView.expanded;
                itemView.expandIcon.setRotation(itemView.expanded ? 180f : 0f);
                itemView.updateVisibility();
            }
        }
    }
}
