package info;

import app.model.Record;
import app.model.Settings;

/** The version-of-execution row (settings) and the device type row (record) it names. */
public final class DeviceInfo {
    public Settings settings;
    public Record record;
}
