package app.device;

import android.content.Context;

import java.io.IOException;

import app.device3.Season;
import app.modem.core.BaseHandler;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;

/**
 * Handler of the seasonal-time screen. The four reads (clock, programmable flags, summer and
 * winter changeover) fill seasonState, which is emitted after the last one; a write is answered with
 * true; any other status is emitted as it is.
 */
public final class SeasonalTimeHandler extends BaseHandler {
    public SeasonState seasonState;

    public SeasonalTimeHandler() {
        super();
    }

    public SeasonalTimeHandler(Context context) {
        super(context);
    }

    /**
     * Runs when a request's chain is done. The next request may already be on its way (a write
     * reloads the cards before its chain ends), so nothing in flight is ended here.
     */
    public final void refresh() {
        reset();
    }

    /** Ends the request in flight when the screen closes or the handler is replaced. */
    public final void close() {
        dispose();
    }

    @Override
    public void handle(FrameContext frame, Object emitter) throws IOException, InterruptedException {
        if (frame.status.state != ResponseStatus.STATE_00) {
            emit(emitter, frame.status.state);
            return;
        }
        byte[] data = frame.data;
        switch (frame.command) {
            case READ_TIME:
                // Byte 7 of the clock is the season: 0 summer, anything else winter.
                seasonState.season = data[7] == 0 ? Season.SUMMER : Season.WINTER;
                break;
            case READ_PROGRAMMABLE_FLAGS:
                // Bit 0 set forbids the automatic changeover (WRITE_PROGRAMMABLE_FLAGS writes 0 to
                // allow it, 1 to forbid it).
                seasonState.enabled = (data[0] & 0x01) == 0;
                break;
            case READ_TIME_SUMMER_SEASONAL_CHANGEOVER:
                seasonState.startDate = new ChangeoverDate(data);
                break;
            case READ_TIME_WINTER_SEASONAL_CHANGEOVER:
                seasonState.endDate = new ChangeoverDate(data);
                emit(emitter, seasonState);
                break;
            default:
                emit(emitter, true);
        }
    }
}
