package app.modem.util;

/** Number helpers of the profile reads. */
public final class Constants {
    private Constants() {
    }

    /** Two bytes, high byte first, as an unsigned value. */
    public static long bytesToLong(byte[] bytes) {
        return ((bytes[0] & 0xFFL) << 8) | (bytes[1] & 0xFFL);
    }
}
