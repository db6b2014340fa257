/*
 * Wraps one held reference so it can be disposed: kind 0 stores a Runnable and runs it at most
 * once, and any other kind passes itself to DisposableHelper.dispose. The no-argument constructor
 * gives the helper kind with an empty reference, and the one-argument constructor gives the
 * Runnable kind.
 */
package app.disposables;

import helpers.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 0 holds a Runnable that is run once on the first dispose; the other kind disposes
 * the held reference through the helper.
 */
public final class ActionDisposable extends AtomicReference implements Disposable {
  public final int kind;

  public ActionDisposable() {
    super();
    kind = 1;
  }

  public ActionDisposable(Object run) {
    super(run);
    kind = 0;
  }

  public boolean isDisposed() {
    return get() == null;
  }

  @Override
  public final void dispose() {
      switch(this.kind) {
          case 0:
              if (get() != null) {
                  // getAndSet clears the slot atomically, so when two threads race, only the one
                  // that read a non-null value runs the action.
                  Object action = getAndSet(null);
                  if (action != null) {
                      ((Runnable) action).run();
                  }
              }
              return;
          default:
              DisposableHelper.dispose(this);
              return;
      }

  }

  @Override
  public String toString() {
      switch(this.kind) {
          case 0:
              return "RunnableDisposable(disposed=" + this.isDisposed() + ", " + get() + ")";
          default:
              return super.toString();
      }
  }
}
