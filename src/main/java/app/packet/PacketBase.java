package app.packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.frame.FrameView;
import app.sink.ByteSink;

/**
 * Body of an event record that is a second timestamp (7 bytes, as the header's). A time or date
 * byte above its limit (second, minute, hour; day, month, year) shows as a dash.
 */
public final class PacketBase implements ByteSink {
    public byte[] code;
    public byte[] timeLimits;
    public byte[] dateLimits;
    private byte[] data = new byte[0];

    @Override
    public void write(byte[] data) {
        this.data = data;
    }

    @Override
    public List drain() {
        List<String> cells = new ArrayList<>();
        if (data.length < 7) {
            cells.add("—");
            return cells;
        }
        byte[] time = Arrays.copyOf(data, 7);
        boolean valid = true;
        for (int i = 0; i < 3; i++) {
            valid &= (time[i] & 0xFF) <= (timeLimits[i] & 0xFF) && (time[4 + i] & 0xFF) <= (dateLimits[i] & 0xFF);
        }
        cells.add(valid ? FrameView.format(time) : "—");
        return cells;
    }
}
