package records;

import app.model.Blob;
import app.model.ConnectionSettingsEntity;

/** A saved connection with its device: one device_connection_settings row and its device row. */
public final class CommandRecord {
    public ConnectionSettingsEntity settings;
    public Blob blob;
}
