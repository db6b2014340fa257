/*
 * Runnable that performs one item-selection action, picked by an integer kind fixed at
 * construction, on an untyped target with an untyped argument. Kind 0 writes a tariff entry
 * through the schedule presenter. Kind 7 opens an event log group. Every other kind opens one
 * event log snapshot. Target and argument are cast to the types each kind expects, so a mismatched
 * pair fails with a ClassCastException only when run.
 */
package app.device;

import app.model.Snapshot;
import app.model.EventLogGroup;
import app.ui.report.EventLogPresenter;
import app.ui.report.EventLogGroupPresenter;
import app.tariff.TariffEntry;

import android.content.Intent;

import ru.quaririx.monitor.ui.eventlogs.view.EventLogDataView;
import ru.quaririx.monitor.ui.eventlogs.view.EventLogView;

@SuppressWarnings("unchecked")
public final class ItemChosenAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ItemChosenAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Starts the asynchronous write, then swaps the loading fragment for the writing
                // dialog and clears the busy flag, which updateItem leaves to this caller.
                TariffSchedulePresenter presenter = (TariffSchedulePresenter) this.target;
                presenter.updateItem((TariffEntry) this.argument);
                presenter.loadingDialog.dismiss();
                presenter.busyLiveData.setValue(Boolean.FALSE);
                presenter.showLoadingDialog();
                return;
            case 7:
                EventLogGroupPresenter iconListFragment = (EventLogGroupPresenter) this.target;
                iconListFragment.getClass();
                EventLogGroup tag = (EventLogGroup) this.argument;
                // The group id travels as the "eventLogGroupID" extra of the started activity.
                Intent intent2 = new Intent(iconListFragment.activity, EventLogView.class);
                intent2.putExtra("eventLogGroupID", tag.id);
                iconListFragment.activity.startActivity(intent2);
                return;
            default:
                EventLogPresenter eventLogPresenter = (EventLogPresenter) this.target;
                eventLogPresenter.getClass();
                Intent intent3 = new Intent(eventLogPresenter.activity, EventLogDataView.class);
                // This putExtra overload needs Snapshot to be Parcelable or Serializable.
                intent3.putExtra("eventLog", (Snapshot) this.argument);
                eventLogPresenter.activity.startActivity(intent3);
                return;
        }
    }
}
