package app.accessibility;

/**
 * The app's merged static helpers (R8 put them here): the short weekday names.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /** Short weekday names, Monday first (the meter's day of week 1..7 is index + 1). */
    public static String[] monthNames() {
        return new String[]{"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
    }
}
