package compat;

import channel.ChannelType;

/** The app's name for ChannelType.ordinalOf, the position of a link kind. */
public final class Enums {

    private Enums() {
    }

    /** 0 for the first kind (1), 1 for TCP (2), 2 and 3 for the optical probe and radio modem. */
    public static int ordinalOf(int type) {
        return ChannelType.ordinalOf(type);
    }
}
