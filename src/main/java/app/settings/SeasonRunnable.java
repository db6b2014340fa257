package app.settings;

import app.device3.Season;

/**
 * Applies the stored season. Every kind behaves the same.
 */
public final class SeasonRunnable implements Runnable {
    public final int kind;
    public final SeasonalTimePresenter owner;
    public final Season season;

    public SeasonRunnable(SeasonalTimePresenter owner, Season season, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.season = season;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.owner.applySeason(this.season);
                return;
            }
        }
        this.owner.applySeason(this.season);
    }
}
