/*
 * Label text for each period, paired with its CommandCode; only the label is stored and read.
 */
package app.energy;

import app.meter.CommandCode;

public enum Period {
    ARRAY_83("на начало", CommandCode.ARRAY_83),
    ARRAY_03("за", CommandCode.ARRAY_03),
    ARRAY_00("всего", CommandCode.ARRAY_00);

    public final String label;

    Period(String str, CommandCode commandCode) {
        this.label = str;
    }
}
