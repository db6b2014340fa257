package app.accessibility;

/**
 * The short weekday names.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /** Short weekday names, Monday first (the meter's day of week 1..7 is index + 1). */
    public static String[] shortWeekdayNames() {
        return new String[]{"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
    }
}
