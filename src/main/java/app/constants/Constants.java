/*
 * Holds shared static instances built once at class load, and a check that rejects non-positive
 * integer settings.
 */
package app.constants;

import channel.Channel;

import app.device.ui.ErrorHandlerListener;

import app.db.schema.DeviceProtocol;

public abstract class Constants {
    
    public static final DeviceProtocol mainBuffer   = new DeviceProtocol(20);
    public static final ErrorHandlerListener timerSource = new ErrorHandlerListener(9);
    public static final EmptyHolder emptyHolder  = new EmptyHolder();
    public static final Channel channelA     = new Channel(20);
    public static final Channel channelB     = new Channel(21);
    
    /**
     * Throws only for zero or negative values; for example requirePositive("size", 0) fails with
     * "size > 0 required but it was 0".
     */
    public static void requirePositive(String propertyName, int value)
    {
        if (value <= 0) {
            throw new IllegalArgumentException(propertyName + " > 0 required but it was " + value);
        }
    }
}
