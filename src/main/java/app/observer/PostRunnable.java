package app.observer;

import app.info.DeviceInfoActivity;
import devicelist.StatusWordPresenter;
import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleExpandableItemView;

/**
 * A Runnable posted or passed by several screens; kind picks the action: 22 lays out a tariff zone
 * list once it is attached.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12:
                // Retry of the device-info read.
                ((DeviceInfoActivity) this.target).setupScreen();
                return;
            case 20:
                // Retry of the status-word read.
                ((StatusWordPresenter) this.target).loadStatusWords();
                return;
            case 22:
                ((TariffScheduleExpandableItemView) this.target).updateVisibility();
                return;
        }
    }
}
