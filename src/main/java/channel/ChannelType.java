package channel;

/**
 * Kinds of link, as stored in ProtocolSession.state and in the saved connection's type:
 * 1 = RS-485, 3 = optical probe, 4 = radio modem (all over the USB port), 2 = TCP.
 */
public final class ChannelType {

    private ChannelType() {
    }

    /** 0 for the first kind (1), 1 for TCP (2), 2 and 3 for the optical probe and radio modem. */
    public static int ordinalOf(int type) {
        return type - 1;
    }

    /** How the link is carried: 0 = USB port, 1 = TCP socket. */
    public static int codeOf(int type) {
        return type == 2 ? 1 : 0;
    }
}
