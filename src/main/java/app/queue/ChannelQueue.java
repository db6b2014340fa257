/*
 * Sized queue that is also a Channel; it adds no methods.
 */
package app.queue;

import app.channel.Channel;

public interface ChannelQueue extends SizedQueue, Channel {
}
