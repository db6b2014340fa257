package N;

/**
 * The app's merged static holder (not the data binding adapter R8 merged with it): the weekday
 * names of the seasonal changeover picker.
 */
public final class l_2 {
    private l_2() {
    }

    /** Weekday names, Monday first (the meter's value 1..7 is index + 1). */
    public static String[] v() {
        return new String[]{"Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота", "Воскресенье"};
    }
}
