/*
 * Decodes a card reader's status-word read and passes every other frame to a delegate. In handle,
 * any command except the one at ordinal 38 goes to delegate.handle. For that one, when the state
 * is the first constant, the set data bits become status-word numbers. Each number is looked up in
 * the status_word table for the device type in deviceInfo, and the resulting list is emitted. A
 * failed read is logged and, if it carried parameter byte 4, sent again without it; otherwise the
 * failing state is emitted.
 */
package app.card.reader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.device4.DeviceMessageHandler;
import app.modem.core.BaseHandler;
import app.model.StatusWord;
import app.model.DeviceType;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.ui.dispatch.CallbackDispatcher;
import app.util.Constants;

import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

public final class CardReaderSession extends BaseHandler {
    /**
     * Null until ResponseHandler stores a DeviceState's type. Its id and subId key every
     * status_word lookup, so it must be set before a status frame reaches handle.
     */
    public DeviceType deviceInfo;

    /** Reads the device info that the status words are looked up by, and gets the other frames. */
    public DeviceMessageHandler delegate;

    public CardReaderSession(Context context) {
        super(context);
    }

    @Override public final void dispose() {
        super.dispose();

        // The delegate is disposed after the base handler and must not be null here.
        delegate.dispose();
    }

    /** The device-info read of the delegate, whose DeviceState names the meter's type. */
    public final Single<Object> createSource() {
        return Single.create(new CallbackDispatcher(16, delegate));
    }

    @Override public final void handle(FrameContext frame, Object emitter) throws IOException, InterruptedException {
        int repr = frame.command.ordinal();

        // Only ordinal 38 is decoded here; every other frame is forwarded and handling stops.
        boolean shouldSend = repr != 38;

        if (shouldSend) {
            delegate.handle(frame, emitter);

            return;
        }

        // State ordinal 0 counts as success; any other state takes the logging and resend branch.
        boolean shouldConsume = frame.status.state.ordinal() == 0;

        if (shouldConsume) {
            // Every set bit of the response marks an active status word, numbered from 1
            List addresses = new ArrayList();
            // Only the low eight bits of each sign-extended byte are tested, so bytes above 0x7F
            // decode the same way. Example: data {0x05, 0x80} gives 1 and 3 from the first byte
            // and 16 from bit 7 of the second.
            int i = 0;
            for (int length = frame.data.length; i < length; ++i) {
                int subject = frame.data[i];
                for (int j = 0; j < 8; ++j) {
                    if ((1 << j & subject) != 0) {
                        addresses.add(i * 8 + j + 1);
                    }
                }
            }
            List items = new ArrayList();

            // One query runs per number. A number with no matching row adds null, so items keeps
            // the length and order of addresses.
            Iterator iterator = addresses.iterator();
            while (iterator.hasNext()) {
                int address = (int) iterator.next();

                int typeId = this.deviceInfo.id;
                int subTypeId = this.deviceInfo.subId;

                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM status_word WHERE id = ? AND device_type_id = ? AND device_type_sub_id = ?", 3);

                statement.bindLong(1, address);
                statement.bindLong(2, typeId);
                statement.bindLong(3, subTypeId);

                AppDatabase database = (AppDatabase_Impl) this.database;
                database.assertNotSuspendingTransaction();

                Cursor cursor = DBUtil.query(database, statement, false, null);
                StatusWord item = null;
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int device_Type = CursorUtil.getColumnIndexOrThrow(cursor, "device_type_id");
                    int device_Sub_Type = CursorUtil.getColumnIndexOrThrow(cursor, "device_type_sub_id");
                    int description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int fix = CursorUtil.getColumnIndexOrThrow(cursor, "fix_description");
                    if (cursor.moveToFirst()) {
                        item = new StatusWord();
                        item.id = cursor.getInt(id);
                        cursor.getInt(device_Type);
                        cursor.getInt(device_Sub_Type);
                        item.description = cursor.isNull(description) ? null : cursor.getString(description);
                        item.fixDescription = cursor.isNull(fix) ? null : cursor.getString(fix);
                    }
                }
                finally {
                    // This also runs when getColumnIndexOrThrow throws for a missing column, so
                    // the cursor is closed and the pooled statement returned either way.
                    cursor.close();
                    statement.release();
                }

                items.add(item);
            }

            // With no bits set the list is empty but is still emitted.
            emit(emitter, items);
        }
        else {
            Log.e("STATE", frame.status.state.message);

            char[] chars = new char[frame.payload.length * 2];
            for (int i = 0; i < frame.payload.length; ++i) {
                // Masking with 0xFF turns negative bytes into 128..255, so both nibble indexes
                // stay in 0..15; for example 0xA7 gives indexes 10 and 7.
                int n = frame.payload[i] & 0xFF;
                int k = i * 2;
                chars[k] = Constants.HEX_DIGITS[n >>> 4];
                chars[k + 1] = Constants.HEX_DIGITS[n & 0x0F];
            }
            Log.e("SEND", new String(chars));

            // Only a request that carried the 0x04 parameter is sent again, without it; the resend
            // itself (the bare three-byte code) ends with the status.
            boolean shouldResend = frame.payload.length > 3 && frame.payload[3] == 4;

            // ByteArrayOutputStream.write keeps only eight bits, so the new frame holds just the
            // low byte of command.code; it is sent with the same emitter.
            if (shouldResend) {
                ArrayList list = new ArrayList();
                CommandCode command = CommandCode.READ_STATUS_WORD;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(command.code);
                byte[] data = stream.toByteArray();
                list.add(new FrameContext(command, data));
                this.sendCommands(list, emitter);
            }
            else {
                // The emitted value here is the state object rather than a list, so subscribers
                // can receive either type.
                emit(emitter, frame.status.state);
            }
        }
    }
}
