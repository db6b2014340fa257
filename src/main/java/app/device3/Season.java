/*
 * Two clock seasons, each pairing a one-byte code with a display label and a drawable icon;
 * summer's code is 0, winter's is 1.
 */
package app.device3;

import ru.quaririx.monitor.R;

public enum Season {
    SUMMER(
            (byte) 0b0,
            "Лето",
            R.drawable.ic_season_summer
    ),
    WINTER(
            (byte) 0b1,
            "Зима",
            R.drawable.ic_season_winter
    );

    /**
     * Written as the last byte of a set-time request.
     */
    public final byte code;
    public final String label;
    public final int iconRes;

    Season(byte code, String label, int iconRes) {
        this.code = code;
        this.label = label;
        this.iconRes = iconRes;
    }
}
