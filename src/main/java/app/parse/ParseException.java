package app.parse;

/** A reply whose CRC does not match its bytes. */
public final class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
