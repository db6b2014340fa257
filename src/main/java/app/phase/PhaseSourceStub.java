package app.phase;

import app.modem.core.BaseHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the live monitor values with five READ_ARCHIVE requests, told apart by their number n:
 * <ol>
 * <li>date and time: second, minute, hour, day of week (1 = Monday), day, month, year % 100;</li>
 * <li>active power P, 3. reactive power Q, 4. apparent power S: one value per phase plus the sum
 * (three-phase meter, 4 values) or 3 values (single-phase meter: phase, neutral wire, metering);</li>
 * <li>current per phase (3 values), phase voltage (3 values, or 1 on a single-phase meter),
 * frequency, temperature and battery voltage (NO_VALUE when the meter has no battery).</li>
 * </ol>
 * Every value is a signed 32-bit big-endian number in hundredths. The filled {@link #data} is
 * emitted after frame 5; a status other than STATE_00 is emitted instead.
 */
public final class PhaseSourceStub extends BaseHandler {

    /** A value the meter does not measure. */
    public static final int NO_VALUE = 0x80000000;

    public DataSource data;

    public PhaseSourceStub() {
        super();
    }

    /** The request of frame n: READ_ARCHIVE's code, n, then the extra parameter bytes. */
    public static void writeFrame(ByteArrayOutputStream out, byte n, byte[] extra) {
        out.write(CommandCode.READ_ARCHIVE.code, 0, CommandCode.READ_ARCHIVE.code.length);
        out.write(n);
        out.write(extra, 0, extra.length);
    }

    @Override
    public void handle(FrameContext frame, Object emitter) throws IOException, InterruptedException {
        if (frame.command != CommandCode.READ_ARCHIVE) {
            super.handle(frame, emitter);
            return;
        }
        if (frame.status.state != ResponseStatus.STATE_00) {
            emit(emitter, frame.status.state);
            return;
        }
        byte[] reply = frame.data;
        int n = frame.payload[CommandCode.READ_ARCHIVE.code.length];
        switch (n) {
            case 1:
                data.timeParts = new int[]{reply[2], reply[1], reply[0]};
                data.dayOfWeek = new int[]{reply[3]};
                data.dateParts = new int[]{reply[4], reply[5], reply[6]};
                break;
            case 2:
                data.activePower = values(reply, 0, reply.length / 4);
                break;
            case 3:
                data.reactivePower = values(reply, 0, reply.length / 4);
                break;
            case 4:
                data.apparentPower = values(reply, 0, reply.length / 4);
                break;
            default: {
                int voltages = data.activePower.size() == 4 ? 3 : 1;
                data.currents = values(reply, 0, 3);
                data.voltages = values(reply, 3, voltages);
                List<Float> rest = values(reply, 3 + voltages, 3);
                data.frequency = rest.get(0);
                data.temperature = rest.get(1);
                data.batteryVoltage = rest.get(2);
                emit(emitter, data);
            }
        }
    }

    /** count values from value index first on; NO_VALUE gives null. */
    private static List<Float> values(byte[] reply, int first, int count) {
        ByteBuffer buffer = ByteBuffer.wrap(reply);
        List<Float> list = new ArrayList<>(count);
        for (int i = first; i < first + count; i++) {
            int raw = buffer.getInt(i * 4);
            list.add(raw == NO_VALUE ? null : raw / 100f);
        }
        return list;
    }
}
