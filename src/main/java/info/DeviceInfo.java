package info;

import app.model.DeviceType;
import app.model.DeviceVersionExecution;

/** The version-of-execution row (settings) and the device type row (record) it names. */
public final class DeviceInfo {
    public DeviceVersionExecution settings;
    public DeviceType record;
}
