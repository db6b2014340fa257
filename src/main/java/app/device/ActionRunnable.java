package app.device;

import app.callback.Action;

public final class ActionRunnable implements Action {
   public final int kind;
   public final MonthsFragment owner;

   public ActionRunnable(MonthsFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 1 and 2 close the repository. Kind 0 and every other value release it.
    */
   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.owner.repository.release();
         return;
      case 1:
         this.owner.repository.close();
         return;
      case 2:
         this.owner.repository.close();
         return;
      default:
         this.owner.repository.release();
      }
   }
}
