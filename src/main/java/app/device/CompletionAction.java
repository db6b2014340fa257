package app.device;

import io.reactivex.rxjava3.functions.Action;

/** The name MonthsFragment's requests use for ActionRunnable, the action run when a request's chain ends. */
public final class CompletionAction implements Action {
   public final ActionRunnable target;

   public CompletionAction(MonthsFragment owner, int kind) {
      this.target = new ActionRunnable(owner, kind);
   }

   @Override
   public final void run() {
      this.target.run();
   }
}
