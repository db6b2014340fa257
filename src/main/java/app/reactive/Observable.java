/*
 * Base for sources of Observer signals. subscribe rejects a null observer, then calls
 * subscribeActual. A failure other than NullPointerException goes to f_2.d0 and is rethrown as the
 * cause of a NullPointerException. subscribeOn and observeOn both wrap this source in C2.f_2 with
 * the scheduler, passing 0 or 1 as the last argument. test subscribes a new B2.z_2 and returns it.
 */
package app.reactive;

import com.google.android.material.datepicker.f_2;

import java.util.Objects;

public abstract class Observable {
   public final B2.z_2 test() {
      B2.z_2 to = new B2.z_2();
      this.subscribe(to);
      return to;
   }

   public final C2.f_2 subscribeOn(s2.h scheduler) {
      Objects.requireNonNull(scheduler, "scheduler is null");
      return new C2.f_2(this, scheduler, 0);
   }

   public final void subscribe(Observer observer) {
      Objects.requireNonNull(observer, "observer is null");

      try {
         this.subscribeActual(observer);
      } catch (NullPointerException e) {
         throw e;
      } catch (Throwable e) {
         f_2.d0(e);
         NullPointerException npe = new NullPointerException("subscribeActual failed");
         npe.initCause(e);
         throw npe;
      }
   }

   public abstract void subscribeActual(Observer observer);

   public final C2.f_2 observeOn(s2.h scheduler) {
      Objects.requireNonNull(scheduler, "scheduler is null");
      return new C2.f_2(this, scheduler, 1);
   }
}
