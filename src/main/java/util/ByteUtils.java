package util;

/** Byte helpers of the energy reads. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** Four bytes, high byte first, as an unsigned value. */
    public static long readValue(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
