package app.text;

/** String helpers of the log calls. */
public final class Texts {

    /** Appends first and then second to builder and returns the builder's whole text. */
    public static String append(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
