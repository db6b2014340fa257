package util;

/** Byte helpers of the energy reads. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** A BCD byte of the meter's clock as a number: 0x23 gives 23. */
    public static int toInt(byte value) {
        return ((value >> 4) & 0x0F) * 10 + (value & 0x0F);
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
