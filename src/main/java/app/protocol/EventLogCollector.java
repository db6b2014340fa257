/*
 * Turns each index it receives into one READ_EVENT_LOG request frame and appends it to a list it
 * shares with its caller. The frame bytes are the command code, then the header payload, then the
 * index. A ByteArrayOutputStream write of an int keeps only its low 8 bits, so index 256 is
 * encoded the same as 0.
 */
package app.protocol;

import app.model.Snapshot;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class EventLogCollector implements IntConsumer {
    public final ReadEventLogHandler owner;
    public final ArrayList requests;
    public final Snapshot header;

    public EventLogCollector(ReadEventLogHandler owner, ArrayList requests, Snapshot header) {
        this.owner = owner;
        this.requests = requests;
        this.header = header;
    }

    @Override
    public void accept(int index) {
        FrameContext frame;
        try {
            CommandCode command = CommandCode.READ_EVENT_LOG;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(command.code);
            stream.write(header.payload);
            stream.write(index);

            byte[] bytes = stream.toByteArray();
            frame = new FrameContext(command, bytes);
        } catch (IOException ex) {
            // The checked IOException from the stream writes is rethrown unchecked, because accept
            // cannot declare it.
            throw new RuntimeException(ex);
        }

        // Frames are appended in the order the indices arrive.
        requests.add(frame);
    }
}
