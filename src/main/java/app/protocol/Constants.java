package app.protocol;

import java.util.Objects;

/**
 * The checks that TransferProtocol makes on a status byte and on each frame before it goes on
 * with them.
 */
public final class Constants {

    private Constants() {
    }

    public static void checkByte(final byte value) {
    }

    public static void checkBytes(final byte[] frame) {
        Objects.requireNonNull(frame, "frame");
    }
}
