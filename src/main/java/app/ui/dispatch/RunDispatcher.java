/*
 * RxJava Action whose kind picks what runs: 0 refreshes a TimeSyncPresenter, 1 completes a
 * SingleEmitter with TRUE, 2 disposes a device info screen's handler, 3 disposes a report's stream
 * handler, and any other kind disposes a status-word presenter.
 */
package app.ui.dispatch;

import devicelist.StatusWordPresenter;

import io.reactivex.rxjava3.core.SingleEmitter;

import io.reactivex.rxjava3.functions.Action;

import app.info.DeviceInfoActivity;

import app.modem.StreamHandler;

import app.ui.report.ReportFragment;

public final class RunDispatcher implements Action {

	public final int kind;
	public final Object target;

	public RunDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			((TimeSyncPresenter) this.target).refreshHandler.refresh();
			break;
		case 1: {
			((SingleEmitter<Object>) this.target).onSuccess(Boolean.TRUE);
			break;
		}
		case 2:
			((DeviceInfoActivity) this.target).handler.dispose();
			break;
		case 3:
			((StreamHandler) ((ReportFragment) this.target).repository).dispose();

			break;
		default:
			((StatusWordPresenter) this.target).presenter.dispose();
		}
	}
}
