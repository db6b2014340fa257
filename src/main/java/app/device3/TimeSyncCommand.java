package app.device3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;

import app.codec.Constants;
import app.handler.BaseHandler;
import app.modem.protocol.CommandCode;

public class TimeSyncCommand extends BaseHandler {
    public SeasonPacket lastPacket;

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
