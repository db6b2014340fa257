package app.db.schema;

import app.model.Blob;
import app.model.ConnectionSettingsEntity;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Supplies UPDATE and DELETE statements. Update kinds bind the whole entity and then its key again
 * for the WHERE clause; delete kinds bind only the key.
 */
public final class DeviceUpdateDeleteAdapter extends m0.d_2 {
    /** Selects the statement: 0 and 1 target connection settings, 2 and others target devices. */
    public final int kind;

    public DeviceUpdateDeleteAdapter(final AppDatabase_Impl database, final int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Binds by position to match the placeholders of e() for the same kind. Each boxed field is
     * checked for null before its cast to long, which would otherwise throw NullPointerException.
     */
    @Override
    public final void g(final r0.j_2 statement, final Object o) {
        switch (this.kind) {
            default: {
                // Indexes 1 to 5 fill the SET list with the same field-to-column mapping as the
                // insert.
                final Blob device = (Blob)o;
                if (device.data == null) {
                    statement.b(1);
                } else {
                    statement.l(device.data, 1);
                }
                if (device.name == null) {
                    statement.b(2);
                } else {
                    statement.c(device.name, 2);
                }
                if (device.shortNetAddr == null) {
                    statement.b(3);
                } else {
                    statement.k(3, (long)device.shortNetAddr);
                }
                if (device.thumbnail == null) {
                    statement.b(4);
                } else {
                    statement.l(device.thumbnail, 4);
                }
                if (device.hash == null) {
                    statement.b(5);
                } else {
                    statement.l(device.hash, 5);
                }
                // Index 6 binds data again for WHERE serial_num. Both SET serial_num and the WHERE
                // take data, so this update finds the row by its current serial number and leaves
                // that value unchanged.
                if (device.data == null) {
                    statement.b(6);
                } else {
                    statement.l(device.data, 6);
                }
                return;
            }
            case 1: {
                // Indexes 1 to 15 fill the SET list in column order.
                final ConnectionSettingsEntity connectionSettingsEntity = (ConnectionSettingsEntity)o;
                if (connectionSettingsEntity.serialNum == null) {
                    statement.b(1);
                } else {
                    statement.l(connectionSettingsEntity.serialNum, 1);
                }
                if (connectionSettingsEntity.connectionType == null) {
                    statement.b(2);
                } else {
                    statement.c(connectionSettingsEntity.connectionType, 2);
                }
                if (connectionSettingsEntity.dateTime == null) {
                    statement.b(3);
                } else {
                    statement.k(3, (long)connectionSettingsEntity.dateTime);
                }
                if (connectionSettingsEntity.ipOrDomain == null) {
                    statement.b(4);
                } else {
                    statement.c(connectionSettingsEntity.ipOrDomain, 4);
                }
                if (connectionSettingsEntity.port == null) {
                    statement.b(5);
                } else {
                    statement.k(5, (long)connectionSettingsEntity.port);
                }
                if (connectionSettingsEntity.waitingResponseTimeTcp == null) {
                    statement.b(6);
                } else {
                    statement.k(6, (long)connectionSettingsEntity.waitingResponseTimeTcp);
                }
                if (connectionSettingsEntity.baudRate == null) {
                    statement.b(7);
                } else {
                    statement.k(7, (long)connectionSettingsEntity.baudRate);
                }
                if (connectionSettingsEntity.parity == null) {
                    statement.b(8);
                } else {
                    statement.k(8, (long)connectionSettingsEntity.parity);
                }
                if (connectionSettingsEntity.waitingResponseTimeUsb == null) {
                    statement.b(9);
                } else {
                    statement.k(9, (long)connectionSettingsEntity.waitingResponseTimeUsb);
                }
                if (connectionSettingsEntity.systemTimeOut == null) {
                    statement.b(10);
                } else {
                    statement.k(10, (long)connectionSettingsEntity.systemTimeOut);
                }
                if (connectionSettingsEntity.reRequestNumber == null) {
                    statement.b(11);
                } else {
                    statement.k(11, (long)connectionSettingsEntity.reRequestNumber);
                }
                // Same encoding as the insert: true is 1, false is 0, and null stays null.
                Integer n;
                if (connectionSettingsEntity.alertSequence == null) {
                    n = null;
                } else {
                    n = (connectionSettingsEntity.alertSequence ? 1 : 0);
                }
                if (n == null) {
                    statement.b(12);
                } else {
                    statement.k(12, (long)(int)n);
                }
                if (connectionSettingsEntity.dataBit == null) {
                    statement.b(13);
                } else {
                    statement.k(13, (long)connectionSettingsEntity.dataBit);
                }
                if (connectionSettingsEntity.stopBit == null) {
                    statement.b(14);
                } else {
                    statement.k(14, (long)connectionSettingsEntity.stopBit);
                }
                if (connectionSettingsEntity.comment == null) {
                    statement.b(15);
                } else {
                    statement.c(connectionSettingsEntity.comment, 15);
                }
                // Indexes 16 and 17 repeat serialNum and connectionType for the WHERE. The pair
                // (device serial number, connection type) selects the row and stays unchanged by
                // this update.
                if (connectionSettingsEntity.serialNum == null) {
                    statement.b(16);
                } else {
                    statement.l(connectionSettingsEntity.serialNum, 16);
                }
                if (connectionSettingsEntity.connectionType == null) {
                    statement.b(17);
                } else {
                    statement.c(connectionSettingsEntity.connectionType, 17);
                }
                return;
            }
            case 2: {
                // Deleting by key needs only the serial number at index 1; the other Blob fields
                // are ignored.
                final byte[] data = ((Blob)o).data;
                if (data == null) {
                    statement.b(1);
                }
                else {
                    statement.l(data, 1);
                }
                return;
            }
            case 0: {
                // Only the two-part key is bound, and both parts must match for a row to be
                // deleted.
                final ConnectionSettingsEntity connectionSettingsEntity2 = (ConnectionSettingsEntity)o;
                if (connectionSettingsEntity2.serialNum == null) {
                    statement.b(1);
                } else {
                    statement.l(connectionSettingsEntity2.serialNum, 1);
                }
                if (connectionSettingsEntity2.connectionType == null) {
                    statement.b(2);
                } else {
                    statement.c(connectionSettingsEntity2.connectionType, 2);
                }
                return;
            }
        }
    }

    /**
     * With OR ABORT, an update that would break a constraint is stopped and its changes undone.
     * Default and 1 update; 2 and 0 delete.
     */
    @Override
    public final String e() {
        switch (this.kind) {
            default: {
                return "UPDATE OR ABORT `device` SET `serial_num` = ?,`name` = ?,`short_net_addr` = ?,`long_net_addr` = ?,`password` = ? WHERE `serial_num` = ?";
            }
            case 2: {
                return "DELETE FROM `device` WHERE `serial_num` = ?";
            }
            case 1: {
                return "UPDATE OR ABORT `device_connection_settings` SET `device_serial_num` = ?,`device_connection_type` = ?,`date_time` = ?,`ip_or_domain` = ?,`port` = ?,`waiting_response_time_tcp` = ?,`baud_rate` = ?,`parity` = ?,`waiting_response_time_usb` = ?,`system_time_out` = ?,`re_request_number` = ?,`alert_sequence` = ?,`data_bit` = ?,`stop_bit` = ?,`comment` = ? WHERE `device_serial_num` = ? AND `device_connection_type` = ?";
            }
            case 0: {
                return "DELETE FROM `device_connection_settings` WHERE `device_serial_num` = ? AND `device_connection_type` = ?";
            }
        }
    }
}
