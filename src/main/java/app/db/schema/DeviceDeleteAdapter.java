/*
 * Returns one of four fixed delete statements, chosen by the kind given at construction. Kind 0
 * removes one connection-settings row by serial number and type, and 1 removes all settings rows
 * of a serial number. Kind 2 removes every device, and any other value removes one device by
 * serial number.
 */
package app.db.schema;

import androidx.room.SharedSQLiteStatement;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

public final class DeviceDeleteAdapter extends SharedSQLiteStatement {
    /** Selects which delete statement this instance serves. */
    public final int kind;

    public DeviceDeleteAdapter(final AppDatabase_Impl database, final int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            default: {
                return "DELETE FROM device WHERE serial_num = ?";
            }
            case 2: {
                return "DELETE FROM device";
            }
            case 1: {
                return "DELETE FROM device_connection_settings WHERE device_serial_num = ?";
            }
            case 0: {
                return "DELETE FROM device_connection_settings WHERE device_serial_num = ? AND device_connection_type = ?";
            }
        }
    }
}
