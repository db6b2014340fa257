/*
 * Handles tariff-schedule results and errors for TariffSchedulePresenter. Schedule data is spread
 * over the presenter's pages, a ResponseStatus goes to handleState, and after every kind-0 value
 * the month-loading flag and three schedule buttons are reset. The error kinds log and then open a
 * confirm dialog whose two actions are ViewRunnable or ResetRunnable instances.
 */
package app.device;

import io.reactivex.rxjava3.functions.Consumer;
import app.modem.protocol.ResponseStatus;
import app.tariff.DailySchedules;
import app.tariff.TariffEntry;
import app.tariff.TariffList;
import ui.screens.BaseScreen;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import ru.quaririx.monitor.R;

/**
 * Callbacks for TariffSchedulePresenter. kind 0 handles schedule or status results, kind 4 refreshes the
 * selection, and the other kinds show an error dialog with retry actions.
 */
public final class ViewUpdateConsumer implements Consumer<Object> {
   public final int kind;
   public final TariffSchedulePresenter owner;

   public ViewUpdateConsumer(TariffSchedulePresenter owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void accept(Object value) {
      switch(this.kind) {
      case 0: {
         TariffSchedulePresenter presenter = this.owner;
         presenter.getClass();
         if (value instanceof DailySchedules) {
            DailySchedules daily = (DailySchedules)value;
            // Four schedules fill eight pages. Schedule 0 goes on pages 0 to 4, and each page p
            // from 5 to 7 takes schedule p - 4, so page 5 gets 1 and page 7 gets 3.
            if (daily.schedules.size() == 4) {
               ArrayList lists = daily.schedules;

               // first five pages share one schedule, the rest take the remaining ones
               for(int page = 0; page < 5; ++page) {
                  presenter.setPageData(page, ((TariffList)lists.get(0)).items);
               }

               for(int page = 5; page < 8; ++page) {
                  presenter.setPageData(page, ((TariffList)lists.get(page - 4)).items);
               }
            } else {
               // Any other count maps schedule i to page i only; this loop touches no other page.
               for(int page = 0; page < daily.schedules.size(); ++page) {
                  presenter.setPageData(page, ((TariffList)daily.schedules.get(page)).items);
               }
            }
         }

         if (value instanceof ResponseStatus) {
            presenter.handleState(value, new ViewRunnable(presenter, 4), new ResetRunnable(4), presenter.activity);
         }

         // These steps run for every kind-0 value, including statuses and other types, so loading
         // always ends and the buttons are re-enabled.
         presenter.monthLoadingLiveData.setValue(false);
         BaseScreen.setViewsEnabled(true, presenter.activity.findViewById(R.id.write_schedule_item), presenter.activity.findViewById(R.id.refresh), presenter.activity.findViewById(R.id.load_schedule));
         return;
      }
      case 1: {
         Throwable error = (Throwable)value;
         BaseScreen screen = this.owner;
         screen.getClass();
         BaseScreen.initLogger();
         // The write's progress dialog cannot be cancelled, so it is closed here.
         this.owner.progressDialog.dismiss();
         // Both actions of this dialog are ResetRunnables, whose run does nothing.
         screen.showConfirmDialog(error.getMessage(), new ResetRunnable(1), new ResetRunnable(2), screen.activity);
         return;
      }
      case 2: {
         Throwable error = (Throwable)value;
         TariffSchedulePresenter presenter = this.owner;
         presenter.getClass();
         BaseScreen.initLogger();
         presenter.showConfirmDialog(error.getMessage(), new ViewRunnable(presenter, 2), new ViewRunnable(presenter, 3), presenter.activity);
         return;
      }
      case 3: {
         Throwable error = (Throwable)value;
         TariffSchedulePresenter presenter = this.owner;
         presenter.getClass();
         BaseScreen.initLogger();
         // Here only ViewRunnable 5 does work; the other action is a no-op ResetRunnable.
         presenter.showConfirmDialog(error.getMessage(), new ViewRunnable(presenter, 5), new ResetRunnable(5), presenter.activity);
         return;
      }
      case 4: {
         Boolean completed = (Boolean)value;
         TariffSchedulePresenter presenter = this.owner;
         presenter.getClass();
         // Only a true value refreshes the selection. Each template is marked selected exactly
         // when its data equals the repository's scratch buffer byte for byte.
         if (completed) {
            MutableLiveData templatesLiveData = presenter.templatesLiveData;
            List templates = (List)templatesLiveData.getValue();
            if (templates != null) {
               Iterator iterator = templates.iterator();

               while(iterator.hasNext()) {
                  TariffEntry entry = (TariffEntry)iterator.next();
                  entry.selected = Arrays.equals(presenter.repository.scratchBuffer.toByteArray(), entry.data);
               }

               // A new list is set so observers receive a changed object, and only then is busy
               // cleared.
               templatesLiveData.setValue(new ArrayList(templates));
            }

            presenter.busyLiveData.setValue(false);
         }
         break;
      }
      default: {
         Throwable error = (Throwable)value;
         TariffSchedulePresenter presenter = this.owner;
         presenter.getClass();
         BaseScreen.initLogger();
         presenter.showConfirmDialog(error.getMessage(), new ViewRunnable(presenter, 0), new ViewRunnable(presenter, 1), presenter.activity);
      }
      }
   }
}
