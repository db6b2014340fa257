package codec;

/** The app's name for app.util.Constants.toHexString: bytes as hex pairs without separators. */
public final class Hex {

    private Hex() {
    }

    /** {0x01, 0xAB} gives "01AB". */
    public static String encode(byte[] data) {
        return app.util.Constants.toHexString(data);
    }
}
