/*
 * Minimal queue contract: offer, poll, clear and an emptiness check.
 */
package app.queue;

public interface Queue {

    void clear();

    Object poll();

    boolean offer(Object value);

    boolean isEmpty();
}
