package records;

import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;

/** A saved connection with its device: one device_connection_settings row and its device row. */
public final class CommandRecord {
    public ConnectionSettingsEntity settings;
    public DeviceEntity device;
}
