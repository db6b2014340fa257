/*
 * Runs a stored Room query inside a transaction and turns each result row into a CommandRecord
 * that pairs a ConnectionSettingsEntity with its DeviceEntity. It reads the cursor twice: the
 * first pass gathers distinct serial numbers as keys of a map, and that map is then handed to
 * dao.loadDevices. The second pass builds one settings object per row and looks up its device in
 * the map by serial number. The returned list has one record per row, in cursor order. The query
 * handle is kept across calls and released only in finalize().
 */
package app.db.schema;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;
import dao.DeviceConnectionSettingsDao;
import records.CommandRecord;
import ru.quaririx.monitor.domain.database.AppDatabase;

/**
 * Implements the raw Callable type, so call() returns an untyped ArrayList of CommandRecord.
 */
public final class DeviceWithSettingsCallable implements Callable {
    public final DeviceConnectionSettingsDao dao;
    public final RoomSQLiteQuery query;

    public DeviceWithSettingsCallable(final DeviceConnectionSettingsDao dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * call() leaves the query open, so it is released only when finalize() runs as the object is
     * garbage collected.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    public final Object call() {
        // beginTransaction runs before the try and endTransaction in the outer finally, so endTransaction
        // runs on every path. setTransactionSuccessful is reached only when both passes finish without throwing.
        final AppDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            // The argument true lets Room copy the result into memory when the cursor is windowed,
            // and null means no cancellation signal.
            final Cursor cursor = DBUtil.query(database, this.query, true, null);
            try {
                // Each index is looked up by name once before the loops; a missing column throws
                // IllegalArgumentException before any row is read.
                final int indexSerialNum = CursorUtil.getColumnIndexOrThrow(cursor, "device_serial_num");
                final int indexConnectionType = CursorUtil.getColumnIndexOrThrow(cursor, "device_connection_type");
                final int indexDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "date_time");
                final int indexIpOrDomain = CursorUtil.getColumnIndexOrThrow(cursor, "ip_or_domain");
                final int indexPort = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                final int indexWaitingResponseTimeTcp = CursorUtil.getColumnIndexOrThrow(cursor, "waiting_response_time_tcp");
                final int indexBaudRate = CursorUtil.getColumnIndexOrThrow(cursor, "baud_rate");
                final int indexParity = CursorUtil.getColumnIndexOrThrow(cursor, "parity");
                final int indexWaitingResponseTimeUsb = CursorUtil.getColumnIndexOrThrow(cursor, "waiting_response_time_usb");
                final int indexSystemTimeOut = CursorUtil.getColumnIndexOrThrow(cursor, "system_time_out");
                final int indexReRequestNumber = CursorUtil.getColumnIndexOrThrow(cursor, "re_request_number");
                final int indexAlertSequence = CursorUtil.getColumnIndexOrThrow(cursor, "alert_sequence");
                final int indexDataBit = CursorUtil.getColumnIndexOrThrow(cursor, "data_bit");
                final int indexStopBit = CursorUtil.getColumnIndexOrThrow(cursor, "stop_bit");
                final int indexComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                // First pass collects the serial numbers whose devices are loaded into the map.
                final ArrayMap<ByteBuffer, DeviceEntity> devicesBySerial = new ArrayMap<>();
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(indexSerialNum)) {
                        // byte[] compares by identity, so keys are wrapped in ByteBuffer, whose
                        // equals and hashCode use the content. Two rows with the same serial
                        // therefore share one key. Null serials are skipped because they cannot
                        // name a device.
                        devicesBySerial.put(ByteBuffer.wrap(cursor.getBlob(indexSerialNum)), null);
                    }
                }
                // Position -1 puts the cursor before the first row, so the second moveToNext loop
                // starts again at row 0.
                cursor.moveToPosition(-1);
                // Called after the first pass because it needs the complete key set; the second
                // pass reads the values back with get.
                this.dao.loadDevices(devicesBySerial);
                // getCount sizes the list to the row count, one record per row.
                final ArrayList list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    ConnectionSettingsEntity settings;
                    // A row where every settings column is NULL yields a null settings field
                    // instead of an entity full of nulls. A single non-null column is enough to
                    // build the entity.
                    if (cursor.isNull(indexSerialNum) && cursor.isNull(indexConnectionType) && cursor.isNull(indexDateTime) && cursor.isNull(indexIpOrDomain) && cursor.isNull(indexPort) && cursor.isNull(indexWaitingResponseTimeTcp) && cursor.isNull(indexBaudRate) && cursor.isNull(indexParity) && cursor.isNull(indexWaitingResponseTimeUsb) && cursor.isNull(indexSystemTimeOut) && cursor.isNull(indexReRequestNumber) && cursor.isNull(indexAlertSequence) && cursor.isNull(indexDataBit) && cursor.isNull(indexStopBit) && cursor.isNull(indexComment)) {
                        settings = null;
                    }
                    else {
                        final ConnectionSettingsEntity connectionSettingsEntity = new ConnectionSettingsEntity();
                        connectionSettingsEntity.serialNum = (cursor.isNull(indexSerialNum) ? null : cursor.getBlob(indexSerialNum));
                        connectionSettingsEntity.connectionType = (cursor.isNull(indexConnectionType) ? null : cursor.getString(indexConnectionType));
                        // Each nullable column is checked before getLong or getInt, whose result
                        // for NULL is implementation-defined, so a stored NULL stays null in the
                        // entity.
                        connectionSettingsEntity.dateTime = (cursor.isNull(indexDateTime) ? null : cursor.getLong(indexDateTime));
                        connectionSettingsEntity.ipOrDomain = (cursor.isNull(indexIpOrDomain) ? null : cursor.getString(indexIpOrDomain));
                        connectionSettingsEntity.port = (cursor.isNull(indexPort) ? null : cursor.getInt(indexPort));
                        connectionSettingsEntity.waitingResponseTimeTcp = (cursor.isNull(indexWaitingResponseTimeTcp) ? null : cursor.getInt(indexWaitingResponseTimeTcp));
                        connectionSettingsEntity.baudRate = (cursor.isNull(indexBaudRate) ? null : cursor.getInt(indexBaudRate));
                        connectionSettingsEntity.parity = (cursor.isNull(indexParity) ? null : cursor.getInt(indexParity));
                        connectionSettingsEntity.waitingResponseTimeUsb = (cursor.isNull(indexWaitingResponseTimeUsb) ? null : cursor.getInt(indexWaitingResponseTimeUsb));
                        connectionSettingsEntity.systemTimeOut = (cursor.isNull(indexSystemTimeOut) ? null : cursor.getInt(indexSystemTimeOut));
                        connectionSettingsEntity.reRequestNumber = (cursor.isNull(indexReRequestNumber) ? null : cursor.getInt(indexReRequestNumber));
                        Integer value;
                        if (cursor.isNull(indexAlertSequence)) {
                            value = null;
                        }
                        else {
                            value = cursor.getInt(indexAlertSequence);
                        }
                        // Converts the integer back to a Boolean: 0 gives false, any other value
                        // such as 1 or 2 gives true, and NULL stays null.
                        connectionSettingsEntity.alertSequence = ((value == null) ? null : (value != 0));
                        connectionSettingsEntity.dataBit = (cursor.isNull(indexDataBit) ? null : cursor.getInt(indexDataBit));
                        connectionSettingsEntity.stopBit = (cursor.isNull(indexStopBit) ? null : cursor.getInt(indexStopBit));
                        connectionSettingsEntity.comment = (cursor.isNull(indexComment) ? null : cursor.getString(indexComment));
                        settings = connectionSettingsEntity;
                    }
                    DeviceEntity device;
                    if (!cursor.isNull(indexSerialNum)) {
                        // A fresh ByteBuffer over the same bytes matches the key stored in the
                        // first pass; get returns null when the map holds no device for that
                        // serial.
                        device = devicesBySerial.get(ByteBuffer.wrap(cursor.getBlob(indexSerialNum)));
                    }
                    else {
                        device = null;
                    }
                    final CommandRecord commandRecord = new CommandRecord();
                    commandRecord.settings = settings;
                    commandRecord.device = device;
                    list.add(commandRecord);
                }
                // Reached only after every row is converted; if anything throws first,
                // endTransaction runs without this mark and the transaction is rolled back.
                database.setTransactionSuccessful();
                return list;
            }
            finally {
                // The cursor closes before the outer finally ends the transaction.
                cursor.close();
            }
        }
        finally {
            database.endTransaction();
        }
    }
}
