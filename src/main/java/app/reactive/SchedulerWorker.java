/*
 * Worker that schedules runnables after a delay. execute schedules one with zero delay.
 */
package app.reactive;

import java.util.concurrent.TimeUnit;

public abstract class SchedulerWorker implements t2.b_2 {
   public abstract t2.b_2 schedule(Runnable run, long delay, TimeUnit unit);

   public void execute(Runnable runnable) {
      this.schedule(runnable, 0L, TimeUnit.NANOSECONDS);
   }
}
