/*
 * Runnable that runs one TimeSyncPresenter step picked by kind: 1 retries, 2 prepares the layout,
 * and 0 or any other value confirms.
 */
package app.ui.dispatch;

public final class DeferredRunnable implements Runnable {

	public final int kind;
	public final TimeSyncPresenter owner;

	public DeferredRunnable(TimeSyncPresenter owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			owner.confirm();
			break;
		case 1:
			owner.retry();
			break;
		case 2:
			owner.prepareLayout();
			break;
		default:
			owner.confirm();
		}
	}
}
