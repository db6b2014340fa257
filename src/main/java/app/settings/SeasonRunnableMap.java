package app.settings;

import java.util.HashMap;

import app.device3.Season;

/**
 * Raw map from Season to a Runnable that applies that season. Callers cast the values they read.
 */
public final class SeasonRunnableMap extends HashMap {

    public final SeasonalTimePresenter owner;

    public SeasonRunnableMap(SeasonalTimePresenter owner) {
        super();
        this.owner = owner;
        this.put(Season.SUMMER, new SeasonSwitchRunnable(this, 0));
        this.put(Season.WINTER, new SeasonSwitchRunnable(this, 1));
    }
}
