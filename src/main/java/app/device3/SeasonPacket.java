/*
 * Clock answer that also reads the season from the eighth data byte: zero means summer, and any
 * other value means winter.
 */
package app.device3;

import app.modem.protocol.FrameContext;

import java.util.Arrays;

public final class SeasonPacket extends Packet{
    public final Season season;

    public SeasonPacket(FrameContext frame) {
        super(frame);
        var rawSeason =
                Arrays.copyOfRange(frame.data, 7, 8);
        season = rawSeason[0] == 0 ? Season.SUMMER
                : Season.WINTER;
    }

}
