package app.eventlog;

import app.tariff.DeviceSyncConsumer;
import app.tariff.ScheduleWriteConsumer;
import app.tariff.TariffScheduleHandler;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.Snapshot;
import app.modem.core.BaseHandler;
import ru.quaririx.monitor.domain.database.AppDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Source of one month's read; kind 1: the tariff schedule of month (1..12). The device info is read
 * first (it gives the tariff count), then the month's block of the tariff memory; emits
 * DailySchedules or a status. Kind 2: the event logs of group month (see eventLogs).

 */
public final class EventLogLoader implements SingleOnSubscribe<Object> {
    public final Object handler;
    public final int month;
    public final int kind;

    public EventLogLoader(Object handler, int month, int kind) {
        this.handler = handler;
        this.month = month;
        this.kind = kind;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        if (this.kind == 2) {
            emitter.onSuccess(eventLogs(((BaseHandler) this.handler).database, this.month));
            return;
        }
        TariffScheduleHandler session = (TariffScheduleHandler) this.handler;
        session.month = this.month;
        // The month's chunks are joined here, so each read starts with an empty buffer.
        session.dataBuffer = new ByteArrayOutputStream();
        session.requestTemplates().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnSubscribe(new DeviceSyncConsumer(session, 1))
                .doOnSuccess(new ScheduleWriteConsumer(session, emitter, 0))
                .doOnError(new ScheduleWriteConsumer(session, emitter, 2))
                .subscribe(value -> { }, error -> { });
    }

    /**
     * Kind 2: the event logs of group groupId that the connected meter's type has
     * (device_type_event_log, through the type of its version key); with no known meter, every log
     * of the group.
     */
    private static ArrayList<Snapshot> eventLogs(AppDatabase database, int groupId) {
        byte[] key = BaseHandler.session == null ? null : BaseHandler.session.version;
        RoomSQLiteQuery query;
        if (key == null) {
            query = RoomSQLiteQuery.acquire("SELECT * FROM event_log WHERE event_log_group_id = ?", 1);
            query.bindLong(1, groupId);
        } else {
            query = RoomSQLiteQuery.acquire("SELECT event_log.* FROM event_log"
                    + " JOIN device_type_event_log ON device_type_event_log.event_log_id = event_log.id"
                    + " JOIN device_version_execution ON device_version_execution.device_type_id = device_type_event_log.device_type_id"
                    + " AND device_version_execution.device_type_sub_id = device_type_event_log.device_type_sub_id"
                    + " WHERE event_log.event_log_group_id = ? AND device_version_execution.`key` = ?", 2);
            query.bindLong(1, groupId);
            query.bindBlob(2, key);
        }
        ArrayList<Snapshot> logs = new ArrayList<>();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int records = CursorUtil.getColumnIndexOrThrow(cursor, "max_num_records");
            int strategy = CursorUtil.getColumnIndexOrThrow(cursor, "strategy_type");
            int body = CursorUtil.getColumnIndexOrThrow(cursor, "strategy_body_by_data_struct");
            while (cursor.moveToNext()) {
                Snapshot log = new Snapshot();
                log.payload = cursor.getBlob(id);
                log.label = cursor.getString(name);
                log.count = cursor.getInt(records);
                log.rank = cursor.getInt(strategy);
                log.score = cursor.isNull(body) ? null : cursor.getInt(body);
                logs.add(log);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return logs;
    }

}
