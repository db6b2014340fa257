/*
 * A Runnable for dialog actions that need no follow-up. kind is stored, but every branch of run
 * returns at once.
 */
package app.device;

public final class ResetRunnable implements Runnable {
   public final int kind;

   public ResetRunnable(int kind) {
      this.kind = kind;
   }

   /**
    * run has no effect, whatever the kind.
    */
   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         return;
      }
      case 1: {
         return;
      }
      default: {
         return;
      }
      }
   }
}
