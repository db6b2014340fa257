package app.util;

/**
 * Static helpers for meter values: BCD encoding, two-digit and hex formatting.
 */
public final class Constants {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Constants() {
    }

    /** 0..99 as one BCD byte: 23 gives 0x23. */
    public static int encode(int value) {
        return (value / 10) << 4 | (value % 10);
    }

    /** A number with at least two digits: 7 gives "07". */
    public static String twoDigits(int value) {
        return String.format("%02d", value);
    }

    /** A BCD byte as its two digits: 0x07 gives "07". */
    public static String formatByte(byte value) {
        return String.format("%02X", value & 0xFF);
    }

    /** Bytes as hex pairs separated by spaces: {0x01, 0xAB} gives "01 AB". */
    public static String formatData(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(formatByte(data[i]));
        }
        return builder.toString();
    }

    /** Bytes as hex pairs without separators: {0x01, 0xAB} gives "01AB". */
    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return builder.toString();
    }
}
