/*
 * Sized queue that can also be disposed; it adds no members.
 */
package app.queue;

import app.disposables.Disposable;

public interface IndexedQueue extends SizedQueue, Disposable {
}
