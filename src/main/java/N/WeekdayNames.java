package N;

/**
 * The app's merged static holder (not the data binding adapter R8 merged with it): the weekday
 * names of the seasonal changeover picker.
 */
public final class WeekdayNames {
    private WeekdayNames() {
    }

    /** Weekday names, Monday first (the meter's value 1..7 is index + 1). */
    public static String[] get() {
        return new String[]{"Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота", "Воскресенье"};
    }
}
