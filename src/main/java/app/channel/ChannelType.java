package app.channel;

/** The link kinds of channel.ChannelType under the name TransferProtocol imports. */
public final class ChannelType {

    private ChannelType() {
    }

    /** 0 for the first kind (1), 1 for TCP (2), 2 and 3 for the optical probe and radio modem. */
    public static int ordinalOf(int type) {
        return channel.ChannelType.ordinalOf(type);
    }
}
