/*
 * Adapts one object to three subscriber roles, chosen by the constructor and kept in mode. Mode 0
 * forwards to a FlowSubscriber and keeps the received Disposable in its own AtomicReference. Mode
 * 1 forwards to an Observer, passes itself to it as the Disposable, and keeps a dispose Action in
 * the inherited reference. Mode 2 keeps the received Disposable in the inherited reference and
 * sends errors to a consumer. Failures caught in the error, value and dispose paths are reported
 * to Logging, not thrown.
 */
package app.observer;

import app.callback.Action;
import app.constants.Constants;
import app.disposables.Disposable;
import app.disposal.DisposableHelper;
import app.exceptions.CompositeException;
import app.functions.ErrorConsumer;
import app.logging.Logging;
import app.reactive.FlowSubscriber;
import app.reactive.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultObserver extends AtomicReference implements FlowSubscriber, Disposable, Observer {
   /**
    * 0 for the FlowSubscriber constructor, 1 for the Observer one and 2 for the no-argument one;
    * no method changes it.
    */
   public final int mode;
   public final Object upstream;
   /**
    * Mode 0 holds an AtomicReference for the Disposable, mode 1 the Disposable from onSubscribe,
    * and mode 2 the error consumer.
    */
   public Object downstream;

   public ResultObserver() {
      this.mode = 2;
      ErrorConsumer emptyConsumer = Constants.emptyConsumer;
      ErrorConsumer errorConsumer = Constants.errorConsumer;
      this.upstream = emptyConsumer;
      this.downstream = errorConsumer;
   }

   public ResultObserver(FlowSubscriber subscriber) {
      this.mode = 0;
      this.upstream = subscriber;
      this.downstream = new AtomicReference();
   }

   public ResultObserver(Observer observer, Action onDispose) {
      this.mode = 1;
      this.upstream = observer;
      this.lazySet(onDispose);
   }

   @Override
   public void onComplete() {
      if (this.mode == 1) {
         ((Observer)this.upstream).onComplete();
         return;
      }
      ((FlowSubscriber)this.upstream).onComplete();
   }

   @Override
   public final void onError(Throwable error) {
      switch(this.mode) {
      case 0:
         ((FlowSubscriber)this.upstream).onError(error);
         return;
      case 1:
         ((Observer)this.upstream).onError(error);
         return;
      default:
         // The reference is marked disposed before the consumer runs, so this holds even if the
         // consumer throws.
         this.lazySet(DisposableHelper.DISPOSED);

         try {
            ((ErrorConsumer)this.downstream).accept(error);
         } catch (Throwable failure) {
            com.google.android.material.datepicker.f_2.d0(failure);
            // The original error and the consumer's failure are reported together in one
            // CompositeException.
            Logging.report(new CompositeException(error, failure));
         }
      }
   }

   @Override
   public void onNext(Object value) {
      switch(this.mode) {
      case 1:
         ((Observer)this.upstream).onNext(value);
         return;
      default:
         // In modes 0 and 2 a value marks this object disposed before the guarded call.
         this.lazySet(DisposableHelper.DISPOSED);

         try {
            ((ErrorConsumer)this.upstream).getClass();
         } catch (Throwable failure) {
            com.google.android.material.datepicker.f_2.d0(failure);
            Logging.report(failure);
         }
      }
   }

   @Override
   public final void onSubscribe(Disposable disposable) {
      switch(this.mode) {
      case 0:
         DisposableHelper.set((AtomicReference)this.downstream, disposable);
         return;
      case 1:
         // The new Disposable is kept, and this wrapper passed to the Observer, only when replace
         // accepts it.
         if (DisposableHelper.replace((Disposable)this.downstream, disposable)) {
            this.downstream = disposable;
            ((Observer)this.upstream).onSubscribe(this);
         }

         return;
      default:
         DisposableHelper.set(this, disposable);
      }
   }

   @Override
   public final void dispose() {
      switch(this.mode) {
      case 0:
         // Mode 0 disposes both the held Disposable and this reference.
         DisposableHelper.dispose((AtomicReference)this.downstream);
         DisposableHelper.dispose(this);
         return;
      case 1:
         // getAndSet(null) lets only the first dispose run the action and dispose the stored
         // Disposable; later calls find null and do nothing.
         Action action = (Action)this.getAndSet(null);
         if (action != null) {
            try {
               action.run();
            } catch (Throwable failure) {
               com.google.android.material.datepicker.f_2.d0(failure);
               Logging.report(failure);
            }

            ((Disposable)this.downstream).dispose();
         }

         return;
      default:
         DisposableHelper.dispose(this);
         return;
      }
   }

   @Override
   public void onValue(Object value) {
      ((FlowSubscriber)this.upstream).onValue(value);
   }
}
