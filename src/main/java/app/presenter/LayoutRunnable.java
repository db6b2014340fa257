package app.presenter;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.screens.BaseScreen;

public final class LayoutRunnable implements Runnable {
	
	public final int mode;
	public final StatusPresenter presenter;
	
	public LayoutRunnable(StatusPresenter p, int mode) {
		
		this.mode = mode;
		this.presenter = p;
	}
	
	@Override
	public void run() {
		
		StatusPresenter p = this.presenter;
		
		// Mode 0 is the confirm dialog's positive action and switches the relay on. Other modes restore
		// the frames and stop the shimmers without a request.
		switch(this.mode) {
			case 0 -> this.presenter.switchRelay(true);
			default -> {
				ConstraintLayout[] layouts = {
					p.firstLayout,
					p.secondLayout,
					p.thirdLayout
				};
				
				BaseScreen.setLayoutsEnabled(true, layouts);
				BaseScreen.setShimmerActive(false, p.shimmers);
			}
		}
	}
}
