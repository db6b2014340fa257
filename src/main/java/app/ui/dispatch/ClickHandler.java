/*
 * Handles taps on the options of a screen's bottom sheet: kind 0 prepares the time-sync layout and
 * disables it, kind 1 opens a date and time dialog bound to the presenter, and other kinds show an
 * in-development toast. The sheet is dismissed in every branch.
 */
package app.ui.dispatch;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;


import androidx.databinding.DataBindingUtil;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.SingleTextBinding;

import app.ui2.MainFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ui.screens.BaseScreen;

import app.settings.DialogDismissListener;
import ru.quaririx.monitor.R;

public final class ClickHandler implements View.OnClickListener {

	public final int kind;
	public final BaseScreen owner;
	/**
	 * Sheet holding the tapped option; it is closed after each action.
	 */
	public final BottomSheetDialog dialog;

	public ClickHandler(BaseScreen owner, BottomSheetDialog dialog, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
		case 0: {
			// Kinds 0 and 1 need the owner to be a TimeSyncPresenter; other kinds need a
			// MainFragment.
			TimeSyncPresenter presenter = (TimeSyncPresenter) this.owner;
			presenter.prepareLayout();
			BaseScreen.setLayoutsEnabled(false, presenter.layout);
			this.dialog.dismiss();
			break;
		}
		case 1: {
			TimeSyncPresenter presenter = (TimeSyncPresenter) this.owner;
			AppCompatActivity appActivity = presenter.activity;
			SingleTextBinding singleTextBinding = DataBindingUtil.inflate(LayoutInflater.from(appActivity), R.layout.dialog_set_up_device_date_time, null, false);
			singleTextBinding.setItemData(presenter);
			// The binding is stored on the presenter, which is also its item data; OK then calls
			// the presenter's confirm through DialogClickListener kind 0.
			presenter.binding = singleTextBinding;
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(appActivity);
			builder.setView(singleTextBinding.getRoot());
			builder.setTitle(R.string.time_sync_set_title);
			builder.setPositiveButton(R.string.dialog_ok, new DialogClickListener(0, presenter));
			builder.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(3));
			builder.show();
			this.dialog.dismiss();
			break;
		}
		default:
			Toast.makeText(((MainFragment) this.owner).activity, "В разработке", Toast.LENGTH_SHORT).show();
			this.dialog.dismiss();
		}
	}
}
