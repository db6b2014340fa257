/*
 * Mutable result of one status read, filled field by field by DeviceStatusReader.
 */
package app.device2;

public final class StatusHolder
{
    public TestOutputMode testOutput;
    public boolean relayOn;
    public DeviceState state;


}
