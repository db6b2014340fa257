/*
 * Receives the results of the presenter's requests on the main thread and turns them into frame
 * text, icons, enabled states and follow-up actions. StatusPresenter builds a success mode and an
 * error mode for each request: 0 and 5 for fetchAll, 1 and 2 for writeTestOutput, 6 and 7 for
 * toggleRelayControl, 8 and 9 for switchRelay, and 3 and 4 for the delayed refresh started by mode
 * 8. Error modes 2, 5, 7 and 9 show the exception message in a confirm dialog whose two
 * StepRunnables retry the request or cancel it.
 */
package app.presenter;

import app.device2.DeviceState;
import app.device2.TestOutputMode;
import app.device2.StatusHolder;
import app.modem.protocol.ParseResult;
import app.modem.protocol.ResponseStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;
import ui.screens.DelayTask;
import io.reactivex.rxjava3.functions.Consumer;

public final class StateConsumer implements Consumer<Object> {
	
	public final int mode;
	public final StatusPresenter presenter;
	
	public StateConsumer(StatusPresenter presenter, int mode) {
		
		this.mode = mode;
		this.presenter = presenter;
	}
	
	@Override
	public void accept(Object o) {
		
		StatusPresenter p = this.presenter;
		
		switch(this.mode) {
			case 0 -> {
				// The status is stored first so that showConfirmation, toggleRelayControl and modes 3 and 8
				// read the latest relay and device state.
				if(o instanceof StatusHolder s) {
					p.state = s;
					TestOutputMode flag = s.testOutput;
					String title = flag.label;
					p.firstTitle = title;
					
					// A DISABLED test output leaves the first frame greyed out; any other mode
					// makes it tappable again.
					boolean enabled = !flag.equals(TestOutputMode.DISABLED);
					BaseScreen.setLayoutsEnabled(enabled, p.firstLayout);
					int phrase = s.relayOn ? R.string.relay_control_on : R.string.relay_control_off;
					p.secondSubtitle = p.resources.getString(phrase);
					int second = s.relayOn ? R.string.relay_state_on : R.string.relay_state_off;
					p.thirdMessage = p.resources.getString(second);
					int resId = s.relayOn ? R.color.state_on : R.color.state_off;
					p.secondIcon.setColorFilter
					  (p.resources.getColor(resId));
					
					BaseScreen.setLayoutsEnabled(true, p.secondLayout);
					p.thirdSubtitle = s.state.label;
					p.fourthDrawable = p.resources.getDrawable(s.state.iconRes);
					// The third frame's progress indicator shows only while the device is in
					// STATE_03.
					boolean equal = s.state.equals(DeviceState.STATE_03);
					
					p.setProgressVisible
					  (R.id.frameThird, equal);
					p.thirdDescription = s.state.hint;
					// STATE_04 disables the third frame and skips the load text and icon below,
					// which then keep their earlier values.
					boolean equal1 = s.state.equals(DeviceState.STATE_04);
					BaseScreen.setLayoutsEnabled(!equal1,
					  p.thirdLayout);
					
					if(!equal1) {
						int first = s.state.equals
						  (DeviceState.STATE_00) || s.state.equals
						  (DeviceState.STATE_08)
						  ? R.string.relay_state_on : R.string.relay_state_off;
						p.firstDescription = p.resources.getString(first);
						int resId1 = s.state.equals(DeviceState.STATE_00)
						  || s.state.equals(DeviceState.STATE_08)
						  ? R.color.state_on : R.color.state_off;
						p.thirdIcon.setColorFilter(p.resources.getColor(resId1));
						// For STATE_08 the load text reads on in the state_on colour, yet the
						// frame is disabled here, overriding the enable just before; STATE_09 is
						// disabled with the off text.
						boolean available = !(s.state.equals(DeviceState.STATE_08)
						  || s.state.equals(DeviceState.STATE_09));
						BaseScreen.setLayoutsEnabled(available,
						  p.thirdLayout);
					}
					// Loading is finished, so the shimmers stop and the relay menu item is enabled
					// before setFrameData copies the presenter's text and drawable fields into the
					// binding.
					BaseScreen.setShimmerActive(false, p.shimmers);
					BaseScreen.setViewsEnabled(true,
					  p.activity.findViewById(R.id.relay_menu_item));
					p.binding.setFrameData(p);
				}
				
				// A fetch can also succeed with a ResponseStatus instead of a status; its retry
				// refetches and its cancel leaves the frames disabled.
				if(o instanceof ResponseStatus) {
					p.handleError(
					  o, new StepRunnable(p, 12),
					  new StepRunnable(p, 13), p.activity);
					BaseScreen.setShimmerActive(false, p.shimmers);
				}
			}
			case 1 -> {
				// Boolean TRUE reloads everything with fetchAll; a ResponseStatus goes to
				// handleError with a retry of writeTestOutput and a cancel that refetches.
				if(o.equals(Boolean.TRUE)) {
					p.fetchAll();
				}
				if(o instanceof ResponseStatus status) {
					p.handleError(
					  status, new StepRunnable(p, 4),
					  new StepRunnable(p, 5), p.activity);
				}
			}
			case 2 -> {
				BaseScreen.initLogger();
				// The cast holds because doOnError always passes a Throwable.
				p.showConfirmDialog(((Throwable) o).getMessage(),
				  new StepRunnable(p, 2), new StepRunnable(p, 3), p.activity);
			}
			case 3 -> {
				// Relies on state from an earlier successful fetch; the help button animates
				// unless that state is STATE_00, STATE_03 or STATE_08.
				if(!p.state.state.equals(DeviceState.STATE_00)
				  && !p.state.state.equals(DeviceState.STATE_03)
				  && !p.state.state.equals(DeviceState.STATE_08)) {
					p.playAnimation(p.activity
					  .findViewById(R.id.button_help));
				}
				p.fetchAll();
			}
			// A failed delay only initialises the logger, with no refresh.
			case 4 -> BaseScreen.initLogger();
			case 5 -> {
				BaseScreen.initLogger();
				p.showConfirmDialog(((Throwable) o).getMessage(),
				  new StepRunnable(p, 10), new StepRunnable(p, 11), p.activity);
				BaseScreen.setShimmerActive(false, p.shimmers);
			}
			case 6 -> {
				if(o.equals(Boolean.TRUE)) {
					p.fetchAll();
				}
				if(o instanceof ResponseStatus status) {
					p.handleError(
					  status, new StepRunnable(p, 8),
					  new StepRunnable(p, 9), p.activity);
				}
			}
			case 7 -> {
				BaseScreen.initLogger();
				p.showConfirmDialog(((Throwable) o).getMessage(),
				  new StepRunnable(p, 6), new StepRunnable(p, 7), p.activity);
			}
			case 8 -> {
				if(o instanceof ParseResult result) {
					int ordinal = result.state.ordinal();
					// Ordinal 0 takes the refresh path below, ordinal 16 schedules a delayed
					// refresh, and any other ordinal does nothing.
					if(ordinal != 0) {
						if(ordinal == 16) {
							// Wait the reported number of seconds, then refresh
							long delay = result.param * 1000;
							// For example a param of 3 gives a 3000 ms DelayTask run on the
							// computation scheduler, whose success goes to mode 3 and failure to
							// mode 4.
							DelayTask task = new DelayTask(delay);
							Single<Object> s1 = Single.create(task).subscribeOn(Schedulers.computation())
							  .observeOn(AndroidSchedulers.mainThread());
							StateConsumer c = new StateConsumer(p, 3);
							StateConsumer c1 = new StateConsumer(p, 4);
							DisposeRunnable d = new DisposeRunnable(p, 2);
							// The reader is closed before the result is handled: the handler may start the next read on it.
							Single<Object> m1 = s1.doOnTerminate(d).doOnSuccess(c).doOnError(c1);
							Disposable r = m1.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
							p.subscriptions.add(r);
						}
					}
					else {
						if(!p.state.state.equals(DeviceState.STATE_00)
						  && !p.state.state.equals(DeviceState.STATE_03)
						  && !p.state.state.equals(DeviceState.STATE_08)) {
							p.playAnimation(p.activity
							  .findViewById(R.id.button_help));
						}
						p.fetchAll();
					}
				}
				
				if(o instanceof ResponseStatus status) {
					p.handleError(
					  status, new StepRunnable(p, 0),
					  new StepRunnable(p, 1), p.activity);
				}
			}
			// Modes 9 and up handle a switchRelay error, with retry mode 14 and cancel mode 15.
			default -> {
				BaseScreen.initLogger();
				p.showConfirmDialog(((Throwable) o).getMessage(),
				  new StepRunnable(p, 14), new StepRunnable(p, 15), p.activity);
			}
		}
	}
}
