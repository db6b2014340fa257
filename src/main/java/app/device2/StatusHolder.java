package app.device2;

/**
 * Fields stay null or false until DeviceStatusReader fills them from replies.
 */
public final class StatusHolder
{
    public TestOutputMode flags;
    public boolean relayOn;
    public DeviceState state;


}
