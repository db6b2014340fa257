/*
 * Base for publishers of Subscriber signals. subscribe rethrows a NullPointerException as is. Any
 * other Throwable is passed to f_2.d0 and i3.k_2.c0, then rethrown as the cause of a new
 * NullPointerException.
 */
package app.reactive;

import com.google.android.material.datepicker.f_2;

public abstract class AbstractPublisher implements k3.a_2 {
   public static final int BUFFER_SIZE;

   static {
      // Read from the rx3.buffer-size system property, default 128, and kept at least 1, so 0 or
      // -5 give 1.
      BUFFER_SIZE = Math.max(1, Integer.getInteger("rx3.buffer-size", 128).intValue());
   }

   public final void subscribe(Subscriber subscriber) {
      try {
         this.subscribeActual(subscriber);
      } catch (NullPointerException e) {
         throw e;
      } catch (Throwable e) {
         f_2.d0(e);
         i3.k_2.c0(e);
         NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
         npe.initCause(e);
         throw npe;
      }
   }

   public abstract void subscribeActual(Subscriber subscriber);
}
