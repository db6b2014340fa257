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
