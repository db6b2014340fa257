package app.ui.dispatch;

import devicelist.DeviceListFragment;

import emitter.Callback;

import functions.Action;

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
			((TripleFrameData) this.target).presenter.refresh();
			break;
		case 1: {
			Boolean bool = Boolean.TRUE;
			((Callback) this.target).onResult(bool);
			break;
		}
		case 2:
			((DeviceInfoActivity) this.target).viewModel.refresh();
			break;
		case 3:
			((StreamHandler) ((ReportFragment) this.target).repository).refresh();
			break;
		default:
			((DeviceListFragment) this.target).presenter.load();
		}
	}
}
