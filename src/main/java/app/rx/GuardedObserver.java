/*
 * Passes items and terminal signals to a downstream subscriber. The first terminal event or
 * dispose marks upstream as DISPOSED, so later onComplete calls are dropped and later errors go
 * only to the global error log. onNext passes through with no such check. The given action runs on
 * dispose, before the upstream is disposed, and is not run on onComplete.
 */
package app.rx;

import app.callback.Action;
import app.disposables.Disposable;
import app.reactive.FlowSubscriber;
import com.google.android.material.datepicker.f_2;
import app.logging.Logging;
import app.disposal.DisposableHelper;

public final class GuardedObserver implements FlowSubscriber, Disposable {

  public final FlowSubscriber downstream;
  public final app.callback.Action onCompleteAction;

  public Disposable upstream;

  public GuardedObserver(FlowSubscriber downstream, app.callback.Action onCompleteAction) {
    this.downstream = downstream;
    this.onCompleteAction = onCompleteAction;
  }

  @Override
  public void onSubscribe(Disposable upstream) {
    // A second subscription is refused by validate, and the first upstream is kept.
    if (DisposableHelper.validate(this.upstream, upstream)) {
      this.upstream = upstream;
      downstream.onSubscribe(this);
    }
  }

  @Override
  public void onNext(Object value) {
    downstream.onNext(value);
  }

  @Override
  public void onError(Throwable error) {
    Disposable _upstream = upstream;
    if (_upstream != DisposableHelper.DISPOSED) {
      // The state is marked before the error is delivered, so a re-entrant terminal call sees it
      // as finished.
      upstream = DisposableHelper.DISPOSED;
      downstream.onError(error);
    } else {
      // An error arriving after termination cannot reach downstream, so it is reported globally.
      Logging.reportError(error);
    }
  }

  @Override
  public void onComplete() {
    if (upstream != DisposableHelper.DISPOSED) {
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }
  }

  @Override
  public void dispose() {
    Disposable temp = upstream;
    if (temp != DisposableHelper.DISPOSED) {
      // Marked first, so a re-entrant dispose from the action does nothing more.
      upstream = DisposableHelper.DISPOSED;

      try {
        onCompleteAction.run();
      } catch (Throwable e) {
        f_2.d0(e);
        Logging.reportError(e);
      }

      // temp holds the original upstream, because the field now holds the DISPOSED marker.
      temp.dispose();
    }
  }
}
