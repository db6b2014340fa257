package com.google.android.material.datepicker;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The app's merged static holder (not Material's): the month names and a cursor's column index.
 */
public final class f_2 {
    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    private static final String[] SHORT_MONTHS = {"Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт",
            "Ноя", "Дек"};

    private f_2() {
    }

    /** Month names, nominative, January first. */
    public static String[] v() {
        return MONTHS.clone();
    }

    /** Short month names, January first. */
    public static String[] w() {
        return SHORT_MONTHS.clone();
    }

    /** The index of a column of the cursor by its name; throws when there is none (Room's CursorUtil). */
    public static int s(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
