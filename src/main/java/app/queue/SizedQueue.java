/*
 * Queue that also reports a capacity for a requested size.
 */
package app.queue;

public interface SizedQueue extends Queue {

    int capacityOf(int size);
}
