/*
 * Holds a fixed lookup from two-digit device type codes, written as strings from "00" to "42", to
 * display names. The table is filled once in the static initializer and published through NAMES.
 * Codes 24 to 29 and 34 to 38 have no entry, so looking them up finds nothing.
 */
package app.device.protocol;

import java.util.AbstractMap;

import app.status.StateLabelMap;

/**
 * The class is abstract and has only static members, so it is read through NAMES and never
 * created.
 */
public abstract class DeviceNames {
    /**
     * Device types
     */
    public static final StateLabelMap NAMES;

    static {
        // Keys are zero-padded two-character strings, so a lookup for type 5 must use "05", not
        // "5".
        StateLabelMap map = new StateLabelMap();
        map.put("00", "СЭТ-4ТМ/1М");
        map.put("01", "СЭТ-4ТМ.03");
        map.put("02", "СЭБ-1ТМ");
        map.put("03", "ПСЧ-4ТМ.05");
        map.put("04", "BINOM3");
        map.put("05", "ПСЧ-3ТМ.05");
        map.put("06", "ПСЧ-4ТМ.05М");
        map.put("07", "ПСЧ-3ТМ.05М");
        map.put("08", "СЭТ-4ТМ.03М(Т)");
        map.put("09", "СЭБ-1ТМ.02Д");
        map.put("10", "ПСЧ-4ТМ.05Д/3ТМ.05Д");
        map.put("11", "ПСЧ-4ТМ.05МК(Т)");
        map.put("12", "СЭБ-1ТМ.02М");
        map.put("13", "ПСЧ-4ТМ.05МД");
        map.put("14", "СЭБ-1ТМ.03");
        map.put("15", "ПСЧ-4ТМ.05МН(Т)");
        map.put("16", "СЭТ-4ТМ.03МК");
        map.put("17", "Не использовать");
        map.put("18", "ПСЧ-4ТМ.06Т");
        map.put("19", "СЭБ-1ТМ.04Т");
        map.put("20", "ТЕ3000");
        map.put("21", "ТЕ2000");
        map.put("22", "ТЕ1000");
        map.put("23", "TE1001");
        map.put("30", "Удаленный терминал");
        map.put("31", "Модем ZigBee");
        map.put("32", "Коммуникаторы Wi-Fi серии ТЕ102");
        map.put("33", "Модем Ethernet");
        map.put("39", "Модем PLC/ISM, Координатор серии TE100.03");
        map.put("40", "Модем ISM M-4.02");
        map.put("41", "Модем PLC M-2.01 и M-2.02");
        map.put("42", "Коммуникаторы серии С-1, ТЕ101");
        // The map is assigned only after every put, so once class initialisation ends the final
        // field refers to the complete table.
        NAMES = map;
        // This table is built but not kept
        AbstractMap typeValues = new StateLabelMap();
        // Keys and values here are Integer type numbers, unlike the string codes used as keys in
        // NAMES.
        typeValues.put(8, 8);
        typeValues.put(15, 4);
        typeValues.put(16, 4);
        typeValues.put(18, 4);
        typeValues.put(19, 4);
        typeValues.put(20, 8);
        typeValues.put(21, 8);
        typeValues.put(22, 8);
        typeValues.put(23, 4);
    }
}
