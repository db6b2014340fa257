package app.status;

/**
 * Static helpers merged into one class. getInterfaceType turns the saved connection type into the
 * channel kind of channel.ChannelType.
 */
public final class MessageRegistrar {

    private MessageRegistrar() {
    }

    /** Puts two codes with their texts into map. */
    public static void register(final byte firstCode, final java.util.Map map, final String firstText,
                                final byte secondCode, final String secondText) {
        map.put(firstCode, firstText);
        map.put(secondCode, secondText);
    }

    /** prefix + text (the outlined Kotlin string concatenation; the builder is the one it appends to). */
    public static String appendTo(final StringBuilder builder, final String prefix, final String text) {
        return builder.append(prefix).append(text).toString();
    }

    /** The same as appendTo. */
    public static String buildString(final StringBuilder builder, final String prefix, final String text) {
        return builder.append(prefix).append(text).toString();
    }

    /** prefix + text. */
    public static String formatMessage(final String prefix, final String text) {
        return prefix + text;
    }

    /** prefix + text. */
    public static String join(final String prefix, final String text) {
        return prefix + text;
    }

    /** first + second. */
    public static String combine(final String first, final String second) {
        return first + second;
    }

    /** first + second + third. */
    public static String concat(final String first, final String second, final String third) {
        return first + second + third;
    }

    /** text + value: the value comes first but is appended last. */
    public static String concat(final Object value, final String text) {
        return text + value;
    }

    /** "RS_485" 1, "TCP" 2, "OID" 3, "RADIO_MODEM" 4, anything else 0. */
    public static int getInterfaceType(final String type) {
        switch (type) {
            case "RS_485":
                return 1;
            case "TCP":
                return 2;
            case "OID":
                return 3;
            case "RADIO_MODEM":
                return 4;
            default:
                return 0;
        }
    }
}
