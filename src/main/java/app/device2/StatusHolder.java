package app.device2;

/**
 * Fields stay null or false until DeviceStatusReader fills them from replies.
 */
public final class StatusHolder
{
    public ProgrammableFlag flags;
    public boolean relayOn;
    public DeviceState state;


}
