/*
 * Holds a device's name, short and long network addresses, serial number and password; every field
 * starts null.
 */
package app.model;

public final class DeviceEntity {
    public String name;

    public Byte shortNetAddr;

    public byte[] serialNum;

    public byte[] password;

    public byte[] longNetAddr;
}
