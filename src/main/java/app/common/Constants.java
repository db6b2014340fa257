package app.common;

/** The app's name for the two-digit formatting of app.util.Constants. */
public final class Constants {
    private Constants() {
    }

    /** A number with at least two digits: 7 gives "07". */
    public static String twoDigits(int value) {
        return app.util.Constants.twoDigits(value);
    }
}
