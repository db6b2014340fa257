package format;

/** The app's name for the hex formatting of app.util.Constants. */
public final class Constants {
    private Constants() {
    }

    /** Bytes as hex pairs separated by spaces: {0x01, 0xAB} gives "01 AB". */
    public static String formatData(byte[] data) {
        return app.util.Constants.formatData(data);
    }
}
