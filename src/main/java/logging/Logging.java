package logging;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Splits a range of the meter's physical memory into frames of at most 40 bytes. Each stream
 * starts with the chunk's address (high byte, low byte) and its length.
 */
public final class Logging {
    public static final int CHUNK = 40;

    private Logging() {
    }

    /** One stream per chunk to read, each holding [addrHi, addrLo, n]. */
    public static ArrayList<ByteArrayOutputStream> splitRange(int address, int length) {
        return allocateChunks(address, length);
    }

    /** One stream per chunk to write, each holding [addrHi, addrLo, n]; the caller appends n bytes. */
    public static ArrayList<ByteArrayOutputStream> allocateChunks(int address, int length) {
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
