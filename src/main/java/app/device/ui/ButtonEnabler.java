/*
 * Runnable that clears the busy state of the sendNumber button inside a stored view by calling the
 * fragment's setButtonBusy with false. Kinds 0 through 4 and the default all make the same call,
 * so the kind passed to the constructor does not change the effect.
 */
package app.device.ui;

import android.view.View;


import ru.quaririx.monitor.R;

public final class ButtonEnabler implements Runnable {
    public final int kind;
    public final ModemSettingsFragment presenter;
    /**
     * Root view that is searched for the sendNumber button each time run executes, so the button
     * is looked up at that moment rather than held.
     */
    public final View view;

    public ButtonEnabler(ModemSettingsFragment modemSettingsFragment, View view, int i) {
        this.kind = i;
        this.presenter = modemSettingsFragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // sendNumber must be a MaterialButton inside the stored view.
                this.presenter.setButtonBusy(this.view.findViewById(R.id.sendNumber), false);
                break;
            case 1:
                this.presenter.setButtonBusy(this.view.findViewById(R.id.sendNumber), false);
                break;
            case 2:
                this.presenter.setButtonBusy(this.view.findViewById(R.id.sendNumber), false);
                break;
            case 3:
                this.presenter.setButtonBusy(this.view.findViewById(R.id.sendNumber), false);
                break;
            case 4:
                this.presenter.setButtonBusy(this.view.findViewById(R.id.sendNumber), false);
                break;
            default:
                this.presenter.setButtonBusy(this.view.findViewById(R.id.sendNumber), false);
                break;
        }
    }
}
