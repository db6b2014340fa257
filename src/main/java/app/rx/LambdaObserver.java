/*
 * Forwards items, errors and completion to callbacks given at construction. Its upstream
 * Disposable is held as its own AtomicReference value, and the DISPOSED marker there signals
 * termination. An onNext callback that throws disposes the upstream and routes the failure to
 * onError. Failures inside the error or completion callbacks go to the global error log.
 */
package app.rx;

import app.callback.Action;
import app.callback.ThrowingConsumer;
import app.constants.Constants;
import app.disposables.Disposable;
import app.reactive.FlowSubscriber;
import com.google.android.material.datepicker.f_2;
import app.shape.SubscriptionConsumer;
import app.logging.Logging;
import app.errors.CompositeException;
import app.disposal.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements FlowSubscriber<T>, Disposable {
  public final ThrowingConsumer<? super T> onNext;
  public final ThrowingConsumer<? super Throwable> onError;
  public final app.callback.Action onCompleteAction;
  public final SubscriptionConsumer onSubscribe;

  public LambdaObserver(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError, app.callback.Action onCompleteAction) {
    this.onNext = onNext;
    this.onError = onError;
    this.onCompleteAction = onCompleteAction;
    // The subscribe hook is always Constants.channelA; the constructor takes no argument for it.
    this.onSubscribe = Constants.channelA;
  }

  @Override
  public void onSubscribe(Disposable s) {
    // setOnce accepts only the first upstream; a later one is refused and nothing below runs.
    if (DisposableHelper.setOnce(this, s)) {
      try {
        // The default subscription consumer does nothing beyond a null check
        onSubscribe.getClass();
      } catch (Throwable ex) {
        f_2.d0(ex);
        s.dispose();
        onError(ex);
      }
    }
  }

  @Override
  public void onNext(T t) {
    // Items that arrive after termination or dispose are dropped silently.
    if (!isDisposed()) {
      try {
        onNext.accept(t);
      } catch (Throwable ex) {
        f_2.d0(ex);
        get().dispose();
        onError(ex);
      }
    }
  }

  @Override
  public void onError(Throwable t) {
    if (!isDisposed()) {
      // The state is marked terminated before the callback runs, so items or signals it triggers
      // are ignored.
      lazySet(DisposableHelper.DISPOSED);
      try {
        onError.accept(t);
      } catch (Throwable ex) {
        f_2.d0(ex);
        // When the error callback fails, both the original error and the new one are reported
        // together.
        Logging.reportError(new CompositeException(t, ex));
      }
    } else {
      // A late error is never lost: it is reported even though no callback receives it.
      Logging.reportError(t);
    }
  }

  @Override
  public void onComplete() {
    // A completion that arrives after termination is ignored.
    if (!isDisposed()) {
      lazySet(DisposableHelper.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable ex) {
        f_2.d0(ex);
        Logging.reportError(ex);
      }
    }
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose(this);
  }

  public boolean isDisposed() {
    return get() == DisposableHelper.DISPOSED;
  }
}
