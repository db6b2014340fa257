/*
 * Retry and cancel actions that StateConsumer hands to error dialogs. In every pair it builds, the
 * even mode retries the request that failed and the next odd mode cancels, by refetching, by
 * restoring the frames, or, after a failed fetch, by leaving them disabled.
 */
package app.presenter;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

public final class StepRunnable implements Runnable {
	
	public final int mode;
	public final StatusPresenter presenter;
	
	public StepRunnable(StatusPresenter presenter, int mode) {
		
		this.mode = mode;
		this.presenter = presenter;
	}
	
	@Override
	public void run() {
		
		StatusPresenter p = this.presenter;
		
		switch(this.mode) {
			// Retrying a relay switch goes back through showConfirmation, so the dialog check runs
			// again on the current state.
			case 0 -> StatusPresenter.showConfirmation(p);
			case 1 -> p.fetchAll();
			case 2 -> StatusPresenter.writeTestOutput(p);
			case 3 -> {
				BaseScreen.setLayoutsEnabled(true, p.layouts);
				BaseScreen.setShimmerActive(false, p.shimmers);
			}
			case 4 -> StatusPresenter.writeTestOutput(p);
			case 5 -> p.fetchAll();
			case 6 -> StatusPresenter.toggleRelayControl(p);
			case 7 -> {
				BaseScreen.setLayoutsEnabled(true, p.layouts);
				BaseScreen.setShimmerActive(false, p.shimmers);
			}
			case 8 -> StatusPresenter.toggleRelayControl(p);
			case 9 -> p.fetchAll();
			case 10 -> p.fetchAll();
			case 11 -> {
				// After a failed fetchAll the frames stay disabled, while the shimmers stop and
				// the relay menu item is enabled again.
				BaseScreen.setLayoutsEnabled(false, p.layouts);
				BaseScreen.setShimmerActive(false, p.shimmers);
				BaseScreen.setViewsEnabled(true,
				  p.activity.findViewById(R.id.relay_menu_item));
			}
			case 12 -> p.fetchAll();
			case 13 -> {
				BaseScreen.setLayoutsEnabled(false, p.layouts);
				BaseScreen.setShimmerActive(false, p.shimmers);
				BaseScreen.setViewsEnabled(true,
				  p.activity.findViewById(R.id.relay_menu_item));
			}
			case 14 -> StatusPresenter.showConfirmation(p);
			default -> {
				BaseScreen.setLayoutsEnabled(true, p.layouts);
				BaseScreen.setShimmerActive(false, p.shimmers);
			}
		}
	}
}
