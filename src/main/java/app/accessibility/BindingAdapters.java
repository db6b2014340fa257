package app.accessibility;

import app.modem.protocol.Crc16;
import app.parse.ParseException;

/**
 * The app's merged static helpers (R8 put them here): the short weekday names and the frame CRC.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /** The CRC of a frame, low byte first (app.modem.protocol.Crc16). */
    public static byte[] crc16(byte[] data) {
        return Crc16.crc16(data);
    }

    /** Throws when the last two bytes are not the CRC of the bytes before them. */
    public static void verify(byte[] frame) throws ParseException {
        Crc16.verify(frame);
    }

    /** Short weekday names, Monday first (the meter's day of week 1..7 is index + 1). */
    public static String[] monthNames() {
        return new String[]{"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
    }
}
