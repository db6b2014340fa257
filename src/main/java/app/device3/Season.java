package app.device3;

/**
 * code is the season byte that encodeSetTime writes.
 */
public enum Season {
    SUMMER(
            (byte) 0b0,
            "Лето",
            2131165417
    ),
    WINTER(
            (byte) 0b1,
            "Зима",
            2131165419
    );

    public final byte code;
    public final String label;
    public final int iconRes;

    Season(byte code, String label, int iconRes) {
        this.code = code;
        this.label = label;
        this.iconRes = iconRes;
    }
}
