package app.device;

/** The name the month and time screens' handlers use for ResetRunnable, a dialog action that changes nothing. */
public final class KindRunnable implements Runnable {
   public final ResetRunnable target;

   public KindRunnable(int kind) {
      this.target = new ResetRunnable(kind);
   }

   @Override
   public final void run() {
      this.target.run();
   }
}
