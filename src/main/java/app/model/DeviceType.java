package app.model;

/**
 * One device_type row; id and subId default to 0, boxed fields to null.
 */
public final class DeviceType {
    public int id;

    public int subId;

    public byte[] image;

    public String name;

    public Integer numTariff;

    public Byte energyResponseDataMask;

}
