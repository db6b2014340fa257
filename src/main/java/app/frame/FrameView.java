package app.frame;

import java.util.ArrayList;
import java.util.List;

import app.modem.protocol.FrameContext;

/** The 7-byte timestamp that starts an event record (binary: second, minute, hour, day of week, day, month, year). */
public final class FrameView {
    public final byte[] time;

    public FrameView(FrameContext frame) {
        this.time = java.util.Arrays.copyOf(frame.data, 7);
    }

    /** The timestamp as one cell, "dd.MM.yy HH:mm:ss". */
    public List<String> values() {
        List<String> values = new ArrayList<>();
        values.add(format(time));
        return values;
    }

    /** A 7-byte timestamp as "dd.MM.yy HH:mm:ss". */
    public static String format(byte[] t) {
        return String.format("%02d.%02d.%02d %02d:%02d:%02d", t[4] & 0xFF, t[5] & 0xFF, t[6] & 0xFF,
                t[2] & 0xFF, t[1] & 0xFF, t[0] & 0xFF);
    }
}
