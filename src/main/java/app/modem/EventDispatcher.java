/*
 * Consumer whose behaviour is fixed by the integer kind given at construction; accept switches on
 * it. Most branches only cast the argument or read a static value into a local and discard it, so
 * their visible effect is a possible ClassCastException. Kind 12 prints a Throwable's stack trace.
 * Kind 1 and the default branch register a new kind 12 instance as the global RxJava error
 * handler, so errors RxJava cannot deliver afterwards are printed.
 */
package app.modem;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import app.device.ui.ModemSettingsFragment;

import app.ui.ResultScreen;

import app.modem.protocol.FrameContext;

import opportunities.DeviceOpportunitiesPresenter;

import app.modem.core.BaseHandler;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;

public final class EventDispatcher implements Consumer<Object> {

    /**
     * Kinds 0 to 13 select accept branches.
     */
    public final int kind;

    public EventDispatcher(int kind) {
        this.kind = kind;
    }

    private void ignore(Object o) {
    }

    /**
     * Most kinds only read a value and keep nothing. Kind 12 prints the stack trace. Kind 1 and
     * any unlisted kind install a kind 12 instance as the RxJava error handler, and the unlisted path
     * throws ClassCastException for a non-Throwable.
     */
    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0:
                // The cast is the only effect of this branch. Kinds 2, 3 and 4 have no case of
                // their own and fall to the default branch.
                Throwable error = (Throwable) o;
                break;
            case 1:
                Throwable failure = (Throwable) o;
                RxJavaPlugins.setErrorHandler(new EventDispatcher(12));
                break;
            case 5:
                boolean secure = ModemSettingsFragment.secure;
                break;
            case 6:
                // A null argument passes this cast, and the value is never used.
                Boolean result = (Boolean) o;
                boolean secureFlag = ModemSettingsFragment.secure;
                break;
            case 7:
                break;
            case 8:
                ConnectionFoundRadioModemView view = DeviceOpportunitiesPresenter.radioModemView;
                break;
            case 9:
                Throwable screenError = (Throwable) o;
                int mode = ResultScreen.SCREEN_ID;
                break;
            case 10:
                Throwable ignoredError = (Throwable) o;
                break;
            case 11:
                String status = BaseHandler.statusText;
                break;
            case 12:
                Throwable printed = (Throwable) o;
                // A null argument passes the cast and then throws NullPointerException here.
                printed.printStackTrace();
                break;
            case 13:
                // A non-FrameContext argument throws ClassCastException before the status text is
                // read.
                FrameContext frame = (FrameContext) o;
                String frameStatus = BaseHandler.statusText;
                break;
            default:
                Throwable unhandled = (Throwable) o;
                RxJavaPlugins.setErrorHandler(new EventDispatcher(12));
        }

    }
}
