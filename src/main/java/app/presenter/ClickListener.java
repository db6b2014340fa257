/*
 * Handles taps on the three status frames, where initViews passes the frame index as mode: 0 for
 * the test output frame, 1 for relay control, and any other value for the relay load frame, which
 * goes through StatusPresenter.showConfirmation.
 */
package app.presenter;

import android.view.View;

import app.settings.DialogButtonListener;
import prompt.ConfirmListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

public final class ClickListener implements View.OnClickListener {
	
	public final int mode;
	public final StatusPresenter presenter;
	
	public ClickListener(StatusPresenter presenter, int mode) {
		
		this.mode = mode;
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View view) {
		
		switch(this.mode) {
			case 0 -> {
				StatusPresenter p = this.presenter;
				BaseScreen.spinPartially(
				  p.firstLayout.findViewById(R.id.imageRotate));
				
				MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(p.activity);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				b.setCancelable(false);
				b.setTitle(R.string.test_output_title);
				b.setMessage(R.string.test_output_message);
				
				DialogButtonListener d = new DialogButtonListener(5, p);
				b.setPositiveButton(R.string.dialog_ok, d);
				b.setNegativeButton(R.string.dialog_cancel,
				  new ConfirmListener(12));
				b.show();
			}
			case 1 -> StatusPresenter.toggleRelayControl(this.presenter);
			default -> StatusPresenter.showConfirmation(this.presenter);
		}
	}
}
