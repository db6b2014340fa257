package clock;

import app.device.SeasonState;

/** The app's name for SeasonState, what the seasonal-time reads fill. */
public class TimeSource extends SeasonState {
}
