/*
 * Dialog button listener: kind 0 confirms on a TimeSyncPresenter target, and any other kind
 * finishes the target screen's activity; the button index is ignored.
 */
package app.ui.dispatch;

import android.content.DialogInterface;

import ui.screens.BaseScreen;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final int kind;
	public final Object target;

	public DialogClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (kind) {
		case 0:
			((TimeSyncPresenter) this.target).confirm();
			break;
		default:
			((BaseScreen) this.target).activity.finish();
		}
	}
}
