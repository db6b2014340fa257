package app.codec;

/** The app's name for the BCD encoding of app.util.Constants. */
public final class Constants {

    private Constants() {
    }

    /** 0..99 as one BCD byte: 23 gives 0x23. */
    public static int encode(int value) {
        return app.util.Constants.encode(value);
    }
}
