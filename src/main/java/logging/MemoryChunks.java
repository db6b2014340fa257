package logging;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Splits a range of the meter's physical memory into frames of at most 40 bytes. Each stream
 * starts with the chunk's address (high byte, low byte) and its length.
 */
public final class MemoryChunks {
    public static final int CHUNK = 40;

    private MemoryChunks() {
    }

    /** One stream per chunk, each holding [addrHi, addrLo, n]; to write, the caller appends n bytes. */
    public static ArrayList<ByteArrayOutputStream> split(int address, int length) {
        ArrayList<ByteArrayOutputStream> chunks = new ArrayList<>();
        for (int offset = 0; offset < length; offset += CHUNK) {
            int addr = address + offset;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write((addr >> 8) & 0xFF);
            stream.write(addr & 0xFF);
            stream.write(Math.min(CHUNK, length - offset));
            chunks.add(stream);
        }
        return chunks;
    }
}
