package app.time;

import java.time.LocalDateTime;

import app.device3.SeasonPacket;
import util.Constants;

/**
 * The meter's clock as a date and time, and bytes as hex for the logs.
 */
public final class Converters {
    private Converters() {
    }

    /** BCD hour, minute, second (flag) and day, month, two-digit year (payload); the year is 20yy. */
    public static LocalDateTime toDateTime(SeasonPacket packet) {
        return LocalDateTime.of(2000 + Constants.toInt(packet.date[2]), Constants.toInt(packet.date[1]),
                Constants.toInt(packet.date[0]), Constants.toInt(packet.time[0]), Constants.toInt(packet.time[1]),
                Constants.toInt(packet.time[2]));
    }

    /** Bytes as hex pairs separated by spaces; null gives an empty text. */
    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                builder.append(String.format("%02X ", b & 0xFF));
            }
        }
        return builder.toString().trim();
    }
}
