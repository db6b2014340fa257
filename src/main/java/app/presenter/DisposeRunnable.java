/*
 * Closes the presenter's status reader when a request ends; every mode does the same, and the
 * number only tells the call sites apart.
 */
package app.presenter;

import io.reactivex.rxjava3.functions.Action;

public final class DisposeRunnable implements Action {
	
	public final int mode;
	public final StatusPresenter presenter;
	
	public DisposeRunnable(StatusPresenter presenter, int mode) {
		
		this.mode = mode;
		this.presenter = presenter;
	}
	
	@Override
	public void run() {
		
		switch(this.mode) {
			// The field is read at run time, so this closes whatever reader handleError last
			// stored there.
			case 0 -> this.presenter.repository.dispose();
			case 1 -> this.presenter.repository.dispose();
			case 2 -> this.presenter.repository.dispose();
			case 3 -> this.presenter.repository.dispose();
			default -> this.presenter.repository.dispose();
		}
	}
}
