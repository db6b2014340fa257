package app.device;

import app.tariff.TariffScheduleHandler;
import io.reactivex.rxjava3.functions.Action;

public final class ActionRunnable implements Action {
   public final int kind;
   public final TariffSchedulePresenter owner;

   public ActionRunnable(TariffSchedulePresenter owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Every kind marks the end of a request. Work in flight is left alone: a result handler may have
    * started the next request (the template list starts the month reads) before this runs.
    */
   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         TariffScheduleHandler.reset();
         return;
      case 1:
         TariffScheduleHandler.reset();
         return;
      case 2:
         TariffScheduleHandler.reset();
         return;
      default:
         TariffScheduleHandler.reset();
      }
   }
}
