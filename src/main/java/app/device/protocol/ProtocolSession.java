package app.device.protocol;

import app.modem.protocol.Crc16;
import app.parse.ParseException;
import usb.UsbSerialTransfer;
import usb.TcpConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ProtocolSession {
    public Byte address;
    public Integer startCode, endCode, checkCode;
    public byte[] version;
    public TcpConnection connection;
    public int channelType;
    public byte[] password, serialAndReleaseDate;
    public UsbSerialTransfer transport;
    public int retryCount;

    public byte[] serialNumber, prefix;

    /**
     * The no-argument constructor leaves retryCount at 0 and transport null.
     */
    public ProtocolSession(UsbSerialTransfer transport) {
        this.retryCount = 8;
        this.transport = transport;
    }

    public final byte[] writeAndRead(byte[] bytes) throws IOException {
        connection.outputStream.write(bytes);
        long startTime = System.currentTimeMillis();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int available;
        // Wait until a whole frame arrives or the connection timeout expires. A reply may come in
        // several packets, so the bytes are gathered until their CRC checks.
        for (available = 0; !isWholeFrame(result.toByteArray()) && System.currentTimeMillis() - startTime < connection.responseTimeout;
                available = connection.inputStream.available()) {
            if (available > 0) {
                byte[] part = new byte[available];
                result.write(part, 0, connection.inputStream.read(part));
                continue;
            }
            try {
                Thread.sleep(25L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // On timeout with nothing received an empty array is returned; a part of a frame is
        // returned as it came. Bytes that arrive after a whole frame stay in the stream.
        return result.toByteArray();
    }

    /** True when the last two bytes are the CRC of the bytes before them. */
    private static boolean isWholeFrame(byte[] frame) {
        try {
            Crc16.verify(frame);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public final byte[] readResponse(byte[] bytes) throws IOException {
        UsbSerialTransfer transport = this.transport;
        transport.writeInChunks(bytes);
        // Both buffers hold 5000 bytes; more than 5000 bytes in total makes arraycopy throw
        // IndexOutOfBoundsException.
        byte[] collected = new byte[5000];
        byte[] chunk = new byte[5000];
        int total = 0;
        int read;
        // Read chunks until the port returns no more data
        do {
            // The first read waits responseTimeout ms for the device to answer;
            // later reads use systemTimeout ms, and the first read of 0 or
            // less ends the reply.
            if (total == 0) {
                read = transport.port.read(chunk, transport.responseTimeout);
            } else {
                read = transport.port.read(chunk, transport.systemTimeout);
            }
            if (read > 0) {
                System.arraycopy(chunk, 0, collected, total, read);
                total += read;
            }
        } while (read > 0);
        return Arrays.copyOfRange(collected, 0, total);
    }

    public final void flushInput() throws IOException {
        InputStream input = connection.inputStream;
        // Discards bytes already buffered, so they are not taken as the reply to the next request.
        input.skip(input.available());
    }

    public ProtocolSession() {}
}
