package codec;

/** Decoding of the load-profile records. */
public final class ProfileRecordCodec {
    private ProfileRecordCodec() {
    }

    /** The hour of a record block as two digits. */
    public static String hourText(byte hour) {
        return String.format("%02d", hour & 0xFF);
    }

    /** A two-byte value, high byte first (its flag bit already cleared). */
    public static int decode(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
