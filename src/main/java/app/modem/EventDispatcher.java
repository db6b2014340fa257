package app.modem;

import app.listeners.ResultListener;

import app.callback.ThrowingConsumer;

import app.device.ui.ModemSettingsFragment;

import app.transition.Transition;
import app.transition.TransitionListener;
import app.transition.TransitionNotification;

import app.ui.ResultScreen;

import app.modem.protocol.FrameContext;

import app.presenter.DeviceOpportunitiesPresenter;

import app.logging.Logging;

import app.handler.BaseHandler;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;

public final class EventDispatcher implements ThrowingConsumer, ResultListener, TransitionNotification {

    /**
     * Kinds 0 to 13 select accept branches; kinds 15 to 18 select notifyListener callbacks.
     */
    public final int kind;

    public EventDispatcher(int kind) {
        this.kind = kind;
    }

    private void ignore(Object o) {
    }

    /**
     * Most kinds only read a value and keep nothing. Kind 12 prints the stack trace. Kind 1 and
     * any unlisted kind install a kind 12 instance as Logging.errorHandler, and the unlisted path
     * throws ClassCastException for a non-Throwable.
     */
    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) o;
                int state = StreamHandler.state;
                break;
            case 1:
                Throwable failure = (Throwable) o;
                Logging.errorHandler = new EventDispatcher(12);
                break;
            case 5:
                boolean secure = ModemSettingsFragment.secure;
                break;
            case 6:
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
                int mode = ResultScreen.DEFAULT_MODE;
                break;
            case 10:
                Throwable ignoredError = (Throwable) o;
                break;
            case 11:
                String status = BaseHandler.statusText;
                break;
            case 12:
                Throwable printed = (Throwable) o;
                printed.printStackTrace();
                break;
            case 13:
                FrameContext frame = (FrameContext) o;
                String frameStatus = BaseHandler.statusText;
                break;
            default:
                Throwable unhandled = (Throwable) o;
                Logging.errorHandler = new EventDispatcher(12);
        }

    }

    @Override
    public void notifyListener(TransitionListener listener, Transition transition) {
        // Any kind other than 15 to 18, including every accept kind, resumes the listener.
        switch (this.kind) {
            default:
                listener.onResume();
                break;
            case 15:
                listener.onStart(transition);
                break;
            case 16:
                listener.onEnd(transition);
                break;
            case 17:
                listener.onCancel(transition);
                break;
            case 18:
                listener.onPause();
        }

    }
}
