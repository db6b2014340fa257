package app.modem.protocol;

/**
 * A request (command and payload) with its reply: the whole reply frame (responseBytes), its
 * parsed status and the data bytes between the header and the CRC. The constructor leaves status,
 * data and responseBytes null.
 */
public final class FrameContext {

    public final CommandCode command;
    public final byte[] payload;
    public ParseResult status;
    public byte[] data;
    public byte[] responseBytes;

    public FrameContext(CommandCode command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }
}
