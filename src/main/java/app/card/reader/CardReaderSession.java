package app.card.reader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.android.material.datepicker.f_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.db.query.SqlQuery;
import app.db.schema.AppHelper;
import app.handlers.BaseHandler;
import app.model.Item;
import app.model.Record;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;
import app.reactive.Session;
import app.reactive.operators.Callback;
import app.util.Constants;

import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Frames from connections other than ordinal 38 pass to the delegate; status-word responses become
 * items looked up by device type.
 */
public final class CardReaderSession extends BaseHandler {
    /**
     * Must be set before a status-word response arrives; a null value makes the lookup throw
     * NullPointerException.
     */
    public Record deviceInfo;

    public CardReaderSession(Context context) {
        super(context);
    }

    /**
     * The delegate is shut down along with this handler.
     */
    @Override public final void shutdown() {
        super.shutdown();

        delegate.shutdown();
    }

    @Override public final void handle(FrameContext frame, Session session) throws IOException, InterruptedException {
        int repr = frame.connection.ordinal();

        boolean shouldSend = repr != 38;

        if (shouldSend) {
            delegate.handle(frame, session);

            return;
        }

        boolean shouldConsume = frame.handler.status.ordinal() == 0;

        if (shouldConsume) {
            // Every set bit of the response marks an active status word, numbered from 1
            List addresses = new ArrayList();
            byte[] bytes = frame.requestBytes;
            int i = 0;
            for (int length = bytes.length; i < length; ++i) {
                // Only the low 8 bits are tested, so signed bytes need no masking; bytes 0x05,
                // 0x80 give addresses 1, 3 and 16.
                int subject = bytes[i];
                for (int j = 0; j < 8; ++j) {
                    if ((1 << j & subject) != 0) {
                        addresses.add(i * 8 + j + 1);
                    }
                }
            }
            List items = new ArrayList();

            Iterator iterator = addresses.iterator();
            while (iterator.hasNext()) {
                int address = (int) iterator.next();

                Record device = this.deviceInfo;
                AppHelper helper = this.helper;

                int typeId = device.width;
                int subTypeId = device.total;

                SqlQuery statement = SqlQuery.create("SELECT * FROM status_word WHERE id = ? AND device_type_id = ? AND device_type_sub_id = ?", 3);

                statement.bind(1, address);
                statement.bind(2, typeId);
                statement.bind(3, subTypeId);

                AppDatabase database = (AppDatabase_Impl) helper.target;
                database.assertQueryAllowed();

                Cursor cursor = f_2.T(database, statement, false);
                Item item = null;
                try {
                    int id = f_2.s(cursor, "id");
                    int device_Type = f_2.s(cursor, "device_type_id");
                    int device_Sub_Type = f_2.s(cursor, "device_type_sub_id");
                    int description = f_2.s(cursor, "description");
                    int fix = f_2.s(cursor, "fix_description");
                    // Only the first row is used; with no row a null item is still added, so items
                    // stay one per address and in order.
                    if (cursor.moveToFirst()) {
                        item = new Item();
                        item.index = cursor.getInt(id);
                        cursor.getInt(device_Type);
                        cursor.getInt(device_Sub_Type);
                        item.description = cursor.isNull(description) ? null : cursor.getString(description);
                        item.fixDescription = cursor.isNull(fix) ? null : cursor.getString(fix);
                    }
                }
                finally {
                    // Cursor and statement are released even when reading fails.
                    cursor.close();
                    statement.release();
                }

                items.add(item);
            }

            ((Callback) session).onResult(items);
        }
        else {
            Log.e("STATE", frame.handler.status.text);

            char[] digits = Constants.HEX_DIGITS;
            byte[] bytes = frame.payload;
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; ++i) {
                // Masking maps negative bytes into 0..255, so each byte yields exactly two hex
                // digits.
                int n = bytes[i] & 0xFF;
                int k = i * 2;
                char[] els = Constants.HEX_DIGITS;
                chars[k] = els[n >>> 4];
                chars[k + 1] = els[n & 0x0F];
            }
            Log.e("SEND", new String(chars));

            // A payload shorter than four bytes throws here.
            boolean shouldResend = bytes[3] == 4;

            if (shouldResend) {
                ArrayList list = new ArrayList();
                CommandCode command = CommandCode.READ_STATUS_WORD;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The resend carries only the command code, without the extra byte ResponseHandler
                // writes.
                stream.write(command.code);
                byte[] data = stream.toByteArray();
                list.add(new FrameContext(command, data));
                this.sendCommands(list, session);
            }
            else {
                ResponseStatus status = frame.handler.status;

                ((Callback) session).onResult(status);
            }
        }
    }
}
