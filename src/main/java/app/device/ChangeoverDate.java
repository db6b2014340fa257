package app.device;

/**
 * A seasonal changeover moment as the meter keeps it, three BCD bytes: hour (0..23), day of week
 * (1..7, Monday first) and month (1..12).
 */
public final class ChangeoverDate {
    public final byte hour;
    public final byte day;
    public final byte month;

    public ChangeoverDate(byte[] data) {
        this.hour = data[0];
        this.day = data[1];
        this.month = data[2];
    }
}
