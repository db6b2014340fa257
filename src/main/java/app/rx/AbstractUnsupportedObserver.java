/*
 * Base for IndexedQueue types that always reject offer with UnsupportedOperationException; the
 * method is final, so subclasses cannot override it.
 */
package app.rx;

import app.queue.IndexedQueue;

public abstract class AbstractUnsupportedObserver implements IndexedQueue<Object> {

  @Override
  public final boolean offer(Object value) {
    throw new UnsupportedOperationException("Should not be called");
  }
}
