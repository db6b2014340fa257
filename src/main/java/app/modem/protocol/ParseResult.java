/*
 * Pairs a ResponseStatus with an int param; stateFromByte sets param to the high nibble for
 * LONG_PROCEDURE and leaves it 0 otherwise.
 */
package app.modem.protocol;

public final class ParseResult {

    public final ResponseStatus state;
    public int param;

    public ParseResult(ResponseStatus state) {
        this.state = state;
    }

    public ParseResult(ResponseStatus state, int param) {
        this.state = state;
        this.param = param;
    }
}
