package app.modem.protocol;

/**
 * The constructor leaves handler, requestBytes and responseBytes null.
 */
public final class FrameContext {

    public final CommandCode connection;
    public final byte[] payload;
    public ParseResult handler;
    public byte[] requestBytes;
    public byte[] responseBytes;

    public FrameContext(CommandCode command, byte[] payload) {
        this.connection = command;
        this.payload = payload;
    }
}
