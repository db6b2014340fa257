/*
 * Builds insert statements for the device and device_connection_settings tables and fills their
 * placeholders from one entity at a time. The kind set in the constructor drives both
 * createQuery() and bind(), so the cast in bind() succeeds only when the entity matches the table.
 * Kinds 0 and 1 take a ConnectionSettingsEntity, and kind 2 and any other value take a
 * DeviceEntity. The kinds also differ in conflict handling: 0 and 2 replace an existing row, while
 * 1 and the other values keep it and drop the new one. Boolean and nullable numeric fields are
 * mapped to SQLite integers or NULL.
 */
package app.db.schema;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Supplies the INSERT text in createQuery() and binds one entity into it in bind(); kind picks both the table
 * and the conflict clause.
 */
public final class DeviceInsertAdapter extends EntityInsertionAdapter<Object> {
    /** Selects the statement: 0 and 1 target connection settings, 2 and others target devices. */
    public final int kind;

    /**
     * kind is final and read on every call, so one instance always produces the same statement; a
     * separate instance is needed for each table and conflict mode.
     */
    public DeviceInsertAdapter(final AppDatabase_Impl database, final int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Binds values by position, so each index must match the column order of the statement createQuery()
     * returns. Every boxed field is checked for null first, because unboxing a null Integer or Long
     * to long throws NullPointerException.
     */
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object o) {
        // The case labels group the kinds exactly as createQuery() does, so the bound values line
        // up with the placeholders of the chosen statement. Passing a DeviceEntity to a kind 0 or
        // 1 instance, or the reverse, throws ClassCastException at the cast.
        switch (this.kind) {
            default: {
                // Indexes 1 to 5 in the order of the device column list.
                final DeviceEntity device = (DeviceEntity)o;
                if (device.serialNum == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, device.serialNum);
                }
                if (device.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, device.name);
                }
                if (device.shortNetAddr == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, device.shortNetAddr);
                }
                if (device.longNetAddr == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindBlob(4, device.longNetAddr);
                }
                if (device.password == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindBlob(5, device.password);
                }
                return;
            }
            case 0:
            case 1: {
                // Fifteen positions follow the device_connection_settings column list, from
                // device_serial_num at 1 to comment at 15.
                final ConnectionSettingsEntity connectionSettingsEntity = (ConnectionSettingsEntity)o;
                if (connectionSettingsEntity.serialNum == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, connectionSettingsEntity.serialNum);
                }
                if (connectionSettingsEntity.connectionType == null) {
                    statement.bindNull(2);
                } else {
                    // connectionType is text and, together with serialNum, forms the pair that the
                    // update and delete statements for this table match on.
                    statement.bindString(2, connectionSettingsEntity.connectionType);
                }
                if (connectionSettingsEntity.dateTime == null) {
                    statement.bindNull(3);
                } else {
                    // dateTime is bound as given; the Integer fields below are widened to long, so
                    // a port of 8080 binds as 8080L.
                    statement.bindLong(3, connectionSettingsEntity.dateTime);
                }
                if (connectionSettingsEntity.ipOrDomain == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, connectionSettingsEntity.ipOrDomain);
                }
                if (connectionSettingsEntity.port == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, connectionSettingsEntity.port);
                }
                if (connectionSettingsEntity.waitingResponseTimeTcp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, connectionSettingsEntity.waitingResponseTimeTcp);
                }
                if (connectionSettingsEntity.baudRate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, connectionSettingsEntity.baudRate);
                }
                if (connectionSettingsEntity.parity == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, connectionSettingsEntity.parity);
                }
                if (connectionSettingsEntity.waitingResponseTimeUsb == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, connectionSettingsEntity.waitingResponseTimeUsb);
                }
                if (connectionSettingsEntity.systemTimeOut == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, connectionSettingsEntity.systemTimeOut);
                }
                if (connectionSettingsEntity.reRequestNumber == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, connectionSettingsEntity.reRequestNumber);
                }
                // SQLite has no boolean type, so alertSequence is stored as an integer: true binds
                // 1, false binds 0, and null stays NULL rather than defaulting to false.
                Integer n;
                if (connectionSettingsEntity.alertSequence == null) {
                    n = null;
                } else {
                    n = (connectionSettingsEntity.alertSequence ? 1 : 0);
                }
                if (n == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, n);
                }
                if (connectionSettingsEntity.dataBit == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, connectionSettingsEntity.dataBit);
                }
                if (connectionSettingsEntity.stopBit == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, connectionSettingsEntity.stopBit);
                }
                if (connectionSettingsEntity.comment == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, connectionSettingsEntity.comment);
                }
                return;
            }
        }
    }

    /**
     * Each statement lists its columns in the same order that bind() fills them, so changing a
     * column list means changing the matching indexes in bind() too.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            default: {
                // OR IGNORE: if the insert violates a primary-key or uniqueness constraint, the
                // new device is dropped without error and the existing row is kept.
                return "INSERT OR IGNORE INTO `device` (`serial_num`,`name`,`short_net_addr`,`long_net_addr`,`password`) VALUES (?,?,?,?,?)";
            }
            case 2: {
                // OR REPLACE: a conflicting existing device row is deleted and the new one is
                // inserted in its place.
                return "INSERT OR REPLACE INTO `device` (`serial_num`,`name`,`short_net_addr`,`long_net_addr`,`password`) VALUES (?,?,?,?,?)";
            }
            case 1: {
                // Same fifteen columns as kind 0, but a conflicting row is kept and the new one is
                // skipped.
                return "INSERT OR IGNORE INTO `device_connection_settings` (`device_serial_num`,`device_connection_type`,`date_time`,`ip_or_domain`,`port`,`waiting_response_time_tcp`,`baud_rate`,`parity`,`waiting_response_time_usb`,`system_time_out`,`re_request_number`,`alert_sequence`,`data_bit`,`stop_bit`,`comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 0: {
                // Kind 0 replaces a conflicting settings row with the new values.
                return "INSERT OR REPLACE INTO `device_connection_settings` (`device_serial_num`,`device_connection_type`,`date_time`,`ip_or_domain`,`port`,`waiting_response_time_tcp`,`baud_rate`,`parity`,`waiting_response_time_usb`,`system_time_out`,`re_request_number`,`alert_sequence`,`data_bit`,`stop_bit`,`comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        }
    }
}
