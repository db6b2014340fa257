package app.settings;

import app.device3.Season;

/**
 * Kind 0 applies summer and any other kind applies winter. The fragment is reached through the
 * map's owner at run time.
 */
public final class SeasonSwitchRunnable implements Runnable {
    public final int kind;
    public final SeasonRunnableMap owner;

    public SeasonSwitchRunnable(SeasonRunnableMap owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.owner.owner.applySeason(Season.SUMMER);
                return;
            }
        }
        this.owner.owner.applySeason(Season.WINTER);
    }
}
