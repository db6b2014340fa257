/*
 * Builds a static table from the second byte of selected DeviceState codes to display labels once,
 * when the class initializes. StatusReport looks up the second payload byte in it and falls back
 * to a default text when the byte is missing.
 */
package app.status;

import app.device2.DeviceState;

public abstract class StateLabels {
    /**
     * Display labels keyed by the second byte of a device state code.
     */
    public static final StateLabelMap LABELS;

    static {
        // If two codes share the same second byte, the later put replaces the earlier label.
        StateLabelMap labelMap = new StateLabelMap();
        labelMap.put(DeviceState.STATE_00.code[1], "\u0412\u043A\u043B\u044E\u0447\u0435\u043D\u043E");
        labelMap.put(DeviceState.STATE_01.code[1], "\u041E\u0442\u043A\u043B\u044E\u0447\u0435\u043D\u043E");
        labelMap.put(DeviceState.STATE_03.code[1], "\u041E\u0442\u043A\u043B\u044E\u0447\u0435\u043D\u043E");
        labelMap.put(DeviceState.STATE_04.code[1], "\u041D\u0435 \u0441\u043A\u043E\u043D\u0444\u0438\u0433.");
        labelMap.put(DeviceState.STATE_08.code[1], "\u0412\u043A\u043B\u044E\u0447\u0435\u043D\u043E,\n\u0437\u0430\u0431\u043B\u043E\u043A\u0438\u0440\u043E\u0432\u0430\u043D\u043E");
        labelMap.put(DeviceState.STATE_09.code[1], "\u041E\u0442\u043A\u043B\u044E\u0447\u0435\u043D\u043E,\n\u0437\u0430\u0431\u043B\u043E\u043A\u0438\u0440\u043E\u0432\u0430\u043D\u043E");
        LABELS = labelMap;
    }
}
