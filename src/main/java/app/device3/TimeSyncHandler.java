package app.device3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;

import android.content.Context;

import app.util.Constants;
import app.modem.core.BaseHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler of the time-sync screen: each clock answer is emitted as a SeasonPacket (the last one is
 * kept for its season), a set-time answer as true, any other status as it is.
 */
public class TimeSyncHandler extends BaseHandler {
    public SeasonPacket lastPacket;
    /** Seconds the meter's clock is ahead of the phone's. */
    public long elapsed;
    /** The polling stream's emitter; every further request answers into it. */
    public ObservableEmitter<Object> emitter;
    /** Season of a set-time request waiting for the next poll; null when none waits. */
    public Season pendingSeason;

    public TimeSyncHandler(Context context) {
        super(context);
    }

    /** Starts the polling stream with its first request. */
    public final void send(List<FrameContext> frames, ObservableEmitter<Object> emitter) {
        this.emitter = emitter;
        sendCommands(frames, emitter);
    }

    /**
     * Sends the next request into the polling stream; a waiting set-time request goes first, so
     * only one batch uses the link at a time.
     */
    public final void send(List<FrameContext> frames) throws IOException {
        if (pendingSeason != null) {
            ArrayList<FrameContext> batch = new ArrayList<>();
            batch.add(new FrameContext(CommandCode.SET_TIME, encodeSetTime(pendingSeason).toByteArray()));
            batch.addAll(frames);
            pendingSeason = null;
            frames = batch;
        }
        sendCommands(frames, this.emitter);
    }

    /** Ends the request in flight once its chain is done. */
    public final void refresh() {
        dispose();
    }

    @Override
    public void handle(FrameContext frame, Object emitter) throws IOException, InterruptedException {
        if (frame.status.state != ResponseStatus.STATE_00) {
            emit(emitter, frame.status.state);
        } else if (frame.command == CommandCode.READ_TIME) {
            lastPacket = new SeasonPacket(frame);
            emit(emitter, lastPacket);
        } else {
            emit(emitter, true);
        }
    }

    /**
     * Writes the command code followed by seconds, minutes, hours, day of week with Monday as 1,
     * day, month, the last two year digits and the season code.
     */
    public static ByteArrayOutputStream encodeSetTime(Season season) throws IOException {
        // Read once so every field comes from the same instant and none can roll over between
        // writes.
        LocalDateTime now = LocalDateTime.now();

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(CommandCode.SET_TIME.code);
        out.write(Constants.encode(now.getSecond()));
        out.write(Constants.encode(now.getMinute()));
        out.write(Constants.encode(now.getHour()));
        out.write(Constants.encode(now.getDayOfWeek()
                .getValue()));
        out.write(Constants.encode(now.getDayOfMonth()));
        out.write(Constants.encode(now.getMonthValue()));
        out.write(Constants.encode(now.getYear() % 100));
        out.write(Constants.encode(season.code));

        return out;
    }
}
