package util;

import app.device.ChangeoverDate;

/**
 * BCD decoding and the text of a seasonal changeover moment.
 */
public final class Constants {
    private Constants() {
    }

    /** A BCD byte as a number: 0x23 gives 23. */
    public static int toInt(byte bcd) {
        return ((bcd >> 4) & 0x0F) * 10 + (bcd & 0x0F);
    }

    /** The bytes as one unsigned number, high byte first. */
    public static long bytesToNumber(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** For example "02:00, Воскресенье, Март". */

    public static String formatDate(ChangeoverDate date) {
        int day = toInt(date.day);
        int month = toInt(date.month);
        String dayName = day >= 1 && day <= 7 ? N.WeekdayNames.get()[day - 1] : String.valueOf(day);
        String monthName = month >= 1 && month <= 12 ? com.google.android.material.datepicker.MonthNames.names()[month - 1] : String.valueOf(month);
        return String.format("%02d:00, %s, %s", toInt(date.hour), dayName, monthName);
    }
}
