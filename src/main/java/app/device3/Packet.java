package app.device3;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import app.modem.protocol.FrameContext;

/**
 * A clock answer split into its parts: time holds hour, minute, second; dayOfWeek the day of week;
 * date day, month, year (all BCD).
 */
public abstract class Packet {
    public byte[] time;
    public byte[] dayOfWeek;
    public byte[] date;

    public Packet(FrameContext frame) {
        byte[] bytes = Arrays.copyOfRange(frame.data, 0, 3);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The first three bytes are stored in reverse order
        for (int i = bytes.length - 1; i >= 0; i--) {
            stream.write(bytes[i]);
        }
        // Bytes 01 02 03 become 03 02 01. Frames under 4 bytes throw.
        time = stream.toByteArray();
        dayOfWeek = Arrays.copyOfRange(frame.data, 3, 4);
        date = Arrays.copyOfRange(frame.data, 4, 7);
    }

}
