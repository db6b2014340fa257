/*
 * Calls the presenter's setScheduleEnabled with the boolean stored at construction;
 * ToastResultHandler uses it as the retry step, so a failed request is resent with the same value.
 * Every kind makes the same call.
 */
package app.settings;

public final class FlagRunnable implements Runnable {
    public final int kind;
    public final boolean enabled;
    public final SeasonalTimePresenter owner;

    public FlagRunnable(SeasonalTimePresenter owner, boolean enabled, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.owner.setScheduleEnabled(this.enabled);
                return;
            }
        }
        this.owner.setScheduleEnabled(this.enabled);
    }
}
