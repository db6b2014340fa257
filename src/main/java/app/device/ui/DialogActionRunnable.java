/*
 * Runnable that, for kind 0, casts its four stored objects and calls the fragment's sendRawCommand
 * with the connection view, the found modem and the string. Any other kind does nothing.
 */
package app.device.ui;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import app.usb.FoundModem;

public final class DialogActionRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;
    public final Object fourth;

    /**
     * The argument order does not follow the field names: obj goes to second, obj2 to third, obj3
     * to first and obj4 to fourth. Kind 0 therefore needs the fragment, the view, the modem and
     * the string, in that order.
     */
    public DialogActionRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.second = obj;
        this.third = obj2;
        this.first = obj3;
        this.fourth = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ModemSettingsFragment modemSettingsFragment = (ModemSettingsFragment) this.second;
                FoundModem frameData = (FoundModem) this.first;
                String str = (String) this.fourth;
                ConnectionFoundRadioModemView connectionFoundRadioModemView = (ConnectionFoundRadioModemView) this.third;
                modemSettingsFragment.sendRawCommand(connectionFoundRadioModemView, frameData, str);
                break;
        }
    }
}
