package app.device;

import io.reactivex.rxjava3.functions.Action;

public final class ActionRunnable implements Action {
   public final int kind;
   public final MonthsFragment owner;

   public ActionRunnable(MonthsFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Every kind ends the repository's work in flight.
    */
   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.owner.repository.dispose();
         return;
      case 1:
         this.owner.repository.dispose();
         return;
      case 2:
         this.owner.repository.dispose();
         return;
      default:
         this.owner.repository.dispose();
      }
   }
}
