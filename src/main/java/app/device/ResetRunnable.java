package app.device;

import app.ui.report.ReportFragment;
import devicelist.StatusWordPresenter;

public final class ResetRunnable implements Runnable {
   public final int kind;

   public ResetRunnable(int kind) {
      this.kind = kind;
   }

   /**
    * Every kind only reads a static field into a local. run has no other effect.
    */
   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         int state = TariffSchedulePresenter.INITIAL_STATE;
         return;
      }
      case 1: {
         int profile = ReportFragment.UNSET_PROFILE;
         return;
      }
      default: {
         int mode = StatusWordPresenter.DEFAULT_MODE;
         return;
      }
      }
   }
}
