package app.db.schema;

import app.model.Blob;
import app.model.ConnectionSettingsEntity;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Supplies the INSERT text in e() and binds one entity into it in g(); kind picks both the table
 * and the conflict clause.
 */
public final class DeviceInsertAdapter extends m0.d_2 {
    /** Selects the statement: 0 and 1 target connection settings, 2 and others target devices. */
    public final int kind;

    public DeviceInsertAdapter(final AppDatabase_Impl database, final int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Binds values by position, so each index must match the column order of the statement e()
     * returns. Every boxed field is checked for null first, because casting a null Integer or Long
     * to long throws NullPointerException.
     */
    @Override
    public final void g(final r0.j_2 statement, final Object o) {
        switch (this.kind) {
            default: {
                // Blob fields do not share the column names, so only the index ties them: data to
                // serial_num, name to name, shortNetAddr to short_net_addr, thumbnail to
                // long_net_addr, hash to password.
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
                return;
            }
            case 1: {
                // Fifteen values at indexes 1 to 15, in the same order as the
                // device_connection_settings column list.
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
                // alertSequence is stored as an integer: true becomes 1 and false becomes 0. Null
                // stays null, so an unset flag is kept apart from false.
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
                return;
            }
        }
    }

    /**
     * Kinds that share a table differ only in conflict handling. OR IGNORE keeps an existing row
     * with the same key and drops the new one, while OR REPLACE removes the old row and writes the
     * new one. Default and 2 write device; 1 and 0 write device_connection_settings.
     */
    @Override
    public final String e() {
        switch (this.kind) {
            default: {
                return "INSERT OR IGNORE INTO `device` (`serial_num`,`name`,`short_net_addr`,`long_net_addr`,`password`) VALUES (?,?,?,?,?)";
            }
            case 2: {
                return "INSERT OR REPLACE INTO `device` (`serial_num`,`name`,`short_net_addr`,`long_net_addr`,`password`) VALUES (?,?,?,?,?)";
            }
            case 1: {
                return "INSERT OR IGNORE INTO `device_connection_settings` (`device_serial_num`,`device_connection_type`,`date_time`,`ip_or_domain`,`port`,`waiting_response_time_tcp`,`baud_rate`,`parity`,`waiting_response_time_usb`,`system_time_out`,`re_request_number`,`alert_sequence`,`data_bit`,`stop_bit`,`comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 0: {
                return "INSERT OR REPLACE INTO `device_connection_settings` (`device_serial_num`,`device_connection_type`,`date_time`,`ip_or_domain`,`port`,`waiting_response_time_tcp`,`baud_rate`,`parity`,`waiting_response_time_usb`,`system_time_out`,`re_request_number`,`alert_sequence`,`data_bit`,`stop_bit`,`comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        }
    }
}
