/*
 * Runs a task for a scheduler worker and then disposes, recording the running thread so that f can
 * tell whether it is called from inside the task.
 */
package app.reactive;

public final class ScheduledRunnable implements t2.b_2, Runnable {
   public final Runnable task;
   public final SchedulerWorker worker;
   public Thread runningThread;

   public ScheduledRunnable(Runnable task, SchedulerWorker worker) {
      this.task = task;
      this.worker = worker;
   }

   @Override
   public void run() {
      this.runningThread = Thread.currentThread();

      try {
         this.task.run();
      } catch (Throwable e) {
         i3.k_2.c0(e);
         // The error goes to i3.k_2.c0 and is still rethrown. The finally block disposes even when
         // the task fails.
         throw e;
      } finally {
         this.f();
         // runningThread is cleared only after f, so the call in finally takes the same-thread
         // branch.
         this.runningThread = null;
      }
   }

   @Override
   public void f() {
      // Disposing from the task's own thread shuts the executor down instead of disposing the worker
      if (this.runningThread == Thread.currentThread() && this.worker instanceof D2.j_2) {
         D2.j_2 executorWorker = (D2.j_2) this.worker;
         if (!executorWorker.g) {
            executorWorker.g = true;
            executorWorker.f.shutdown();
         }
      } else {
         this.worker.f();
      }
   }
}
