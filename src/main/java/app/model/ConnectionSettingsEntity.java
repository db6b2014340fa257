package app.model;

/**
 * One device_connection_settings row: the device's serial number and connection type are the key;
 * the other fields may be null.
 */
public final class ConnectionSettingsEntity {
    public byte[] serialNum;
    public String connectionType;
    public Long dateTime;
    public String ipOrDomain;
    public Integer port;
    public Integer waitingResponseTimeTcp;
    public Integer baudRate;
    public Integer parity;
    public Integer waitingResponseTimeUsb;
    public Integer systemTimeOut;
    public Integer reRequestNumber;
    public Boolean alertSequence;
    public Integer dataBit;
    public Integer stopBit;
    public String comment;
}
