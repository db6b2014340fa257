package app.device;

import app.device3.Season;

/**
 * What the seasonal-time screen shows: the meter's current season, whether it may switch the
 * season by itself (null until read) and the two changeover moments.
 */
public class SeasonState {
    public Season season;
    public Boolean enabled;
    public ChangeoverDate startDate;
    public ChangeoverDate endDate;
}
