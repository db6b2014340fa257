package com.google.android.material.datepicker;

/**
 * The app's month names (not Material's).
 */
public final class MonthNames {
    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    private static final String[] SHORT_MONTHS = {"Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт",
            "Ноя", "Дек"};

    private MonthNames() {
    }

    /** Month names, nominative, January first. */
    public static String[] names() {
        return MONTHS.clone();
    }

    /** Short month names, January first. */
    public static String[] shortNames() {
        return SHORT_MONTHS.clone();
    }
}
