package app.model;

/**
 * One device_version_execution row; every field is boxed or a String, so each may be null.
 */
public final class DeviceVersionExecution {
    public Integer versionExecution;

    public String activeEnergyAccuracyClass;

    public String reactiveEnergyAccuracyClass;

    public String nominalVoltage;

    public String nominalAmpere;

    public String numDirections;

    public Integer constant;

    public Boolean backupPowerSource;

    public Integer deviceTypeId;

    public Integer deviceTypeSubId;
}
