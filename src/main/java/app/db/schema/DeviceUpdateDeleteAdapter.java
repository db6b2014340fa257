/*
 * Builds update and delete-by-entity statements for the device and device_connection_settings
 * tables and binds one entity into each. The kind, fixed at construction, selects both the SQL in
 * createQuery() and the branch in bind(), and the two must stay paired. Updates bind every column
 * and then bind the key again for the WHERE clause, while deletes bind only the key. Device rows
 * are matched by serial_num, and settings rows by device_serial_num together with
 * device_connection_type.
 */
package app.db.schema;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Kind mapping: 0 deletes a settings row, 1 updates a settings row, 2 deletes a device, and any
 * other value updates a device.
 */
public final class DeviceUpdateDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /** Selects the statement: 0 and 1 target connection settings, 2 and others target devices. */
    public final int kind;

    /**
     * The instance serves one kind for its whole life because kind is final.
     */
    public DeviceUpdateDeleteAdapter(final AppDatabase_Impl database, final int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Binds by position to match the placeholders of createQuery() for the same kind. Each boxed field is
     * checked for null before it is unboxed to long, which would otherwise throw NullPointerException.
     */
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object o) {
        // The case order differs from createQuery(), but each kind maps to the same statement in
        // both. A mismatched entity type causes ClassCastException on the cast.
        switch (this.kind) {
            default: {
                // Indexes 1 to 5 fill the SET list in column order.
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
                // Index 6 binds serialNum again for WHERE serial_num. Both SET serial_num and the WHERE
                // take serialNum, so this update finds the row by its current serial number and leaves
                // that value unchanged.
                if (device.serialNum == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindBlob(6, device.serialNum);
                }
                return;
            }
            case 1: {
                // Indexes 1 to 15 fill the SET list in the table's column order, and 16 and 17
                // fill the WHERE key.
                final ConnectionSettingsEntity connectionSettingsEntity = (ConnectionSettingsEntity)o;
                if (connectionSettingsEntity.serialNum == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, connectionSettingsEntity.serialNum);
                }
                if (connectionSettingsEntity.connectionType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, connectionSettingsEntity.connectionType);
                }
                if (connectionSettingsEntity.dateTime == null) {
                    statement.bindNull(3);
                } else {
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
                Integer n;
                if (connectionSettingsEntity.alertSequence == null) {
                    n = null;
                } else {
                    // As in the insert path, alertSequence becomes 1 for true and 0 for false, and
                    // null binds NULL.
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
                // The WHERE key reuses serialNum and connectionType from the same entity, so the
                // matched row already holds those values and SET rewrites them unchanged. An
                // entity whose key matches no row updates nothing, and a NULL in either key part
                // also matches no row, because = NULL is never true in SQL.
                if (connectionSettingsEntity.serialNum == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindBlob(16, connectionSettingsEntity.serialNum);
                }
                if (connectionSettingsEntity.connectionType == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, connectionSettingsEntity.connectionType);
                }
                return;
            }
            case 2: {
                // Deleting by key needs only the serial number at index 1; the other DeviceEntity fields
                // are ignored.
                final byte[] serialNum = ((DeviceEntity)o).serialNum;
                // A null serial binds NULL, and WHERE serial_num = NULL matches no row, so nothing
                // is deleted.
                if (serialNum == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindBlob(1, serialNum);
                }
                return;
            }
            case 0: {
                // Deletes by the composite key, so only the two key fields are read from the
                // entity and the other thirteen settings fields play no part.
                final ConnectionSettingsEntity connectionSettingsEntity2 = (ConnectionSettingsEntity)o;
                if (connectionSettingsEntity2.serialNum == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, connectionSettingsEntity2.serialNum);
                }
                if (connectionSettingsEntity2.connectionType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, connectionSettingsEntity2.connectionType);
                }
                return;
            }
        }
    }

    /**
     * The number of ? placeholders for each kind must equal the highest index bind() uses for that
     * kind. That is 6 for the default, 2 for kind 0, 17 for kind 1 and 1 for kind 2.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            default: {
                // OR ABORT undoes only this statement's changes when a constraint is violated, and
                // the call then fails with an exception.
                return "UPDATE OR ABORT `device` SET `serial_num` = ?,`name` = ?,`short_net_addr` = ?,`long_net_addr` = ?,`password` = ? WHERE `serial_num` = ?";
            }
            case 2: {
                // Takes the single serial number that case 2 of bind() places at index 1.
                return "DELETE FROM `device` WHERE `serial_num` = ?";
            }
            case 1: {
                // The WHERE clause matches on both key columns, so a settings row is identified by
                // serial number and connection type together.
                return "UPDATE OR ABORT `device_connection_settings` SET `device_serial_num` = ?,`device_connection_type` = ?,`date_time` = ?,`ip_or_domain` = ?,`port` = ?,`waiting_response_time_tcp` = ?,`baud_rate` = ?,`parity` = ?,`waiting_response_time_usb` = ?,`system_time_out` = ?,`re_request_number` = ?,`alert_sequence` = ?,`data_bit` = ?,`stop_bit` = ?,`comment` = ? WHERE `device_serial_num` = ? AND `device_connection_type` = ?";
            }
            case 0: {
                // Removes only rows holding that serial and type pair; other connection types of
                // the same device stay.
                return "DELETE FROM `device_connection_settings` WHERE `device_serial_num` = ? AND `device_connection_type` = ?";
            }
        }
    }
}
