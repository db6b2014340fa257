/*
 * Handles clicks on the seasonal-time cards by kind. Kinds 0 and 1 open a confirmation dialog
 * whose OK button runs a DeferredAction through DialogButtonListener; kind 10 toggles the season
 * and kind 11 flips the enabled flag, while the cancel button only dismisses. Kind 2 and any other
 * kind open the presenter's confirm dialog for the start or end date. That dialog gets a picker
 * prefilled from seasonState and the Runnable stored in seasonActions under Season.SUMMER or
 * Season.WINTER.
 */
package app.settings;

import android.view.View;

import app.device3.Season;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import ui.screens.BaseScreen;
import util.Constants;

public final class SeasonClickHandler implements View.OnClickListener {
    public final int kind;
    public final SeasonalTimePresenter owner;

    public SeasonClickHandler(SeasonalTimePresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter presenter = this.owner;
                // getClass() only forces a NullPointerException if owner is null, before the
                // dialog is built.
                presenter.getClass();
                DeferredAction action = new DeferredAction(presenter, 10);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(presenter.activity);
                alertDialogBuilder.setTitle("\u0418\u0437\u043C\u0435\u043D\u0438\u0442\u044C \u0442\u0435\u043A\u0443\u0449\u0438\u0439 \u0441\u0435\u0437\u043E\u043D?");
                alertDialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogButtonListener(0, action));
                alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(2));
                alertDialogBuilder.show();
                return;
            }
            case 1: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                DeferredAction action = new DeferredAction(presenter, 11);
                StringBuilder builder = new StringBuilder();
                // Requires seasonState and its enabled flag to be non-null on click; the first
                // word of the title depends on the flag's current value.
                builder.append(presenter.seasonState.enabled.booleanValue() ? "\u0417\u0430\u043f\u0440\u0435\u0442\u0438\u0442\u044c" : "\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c");
                builder.append(" \u0430\u0432\u0442\u043E. \u043F\u0435\u0440\u0435\u0445\u043E\u0434 \u043D\u0430 \u0441\u0435\u0437\u043E\u043D\u043D\u043E\u0435 \u0432\u0440\u0435\u043C\u044F?");
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(presenter.activity);
                alertDialogBuilder.setTitle(builder);
                alertDialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogButtonListener(1, action));
                alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(1));
                alertDialogBuilder.show();
                return;
            }
            case 2: {
                SeasonalTimePresenter presenter = this.owner;
                // The hour goes to the picker as stored, but month and day are lowered by one into
                // zero-based indices: a stored month 3 and day 15 open at indices 2 and 14.
                presenter.showConfirmDialog(view, "летнее", ((Runnable)presenter.seasonActions.get(Season.SUMMER)), presenter.createPickerView(Constants.toInt(presenter.seasonState.startDate.hour), Constants.toInt(presenter.seasonState.startDate.month) - 1, Constants.toInt(presenter.seasonState.startDate.day) - 1));
                return;
            }
            default: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                // Only this branch spins the imageRotate view inside the clicked card before the
                // dialog opens.
                BaseScreen.spinPartially(view.findViewById(R.id.imageRotate));
                // Mirrors kind 2 but reads endDate and the Season.WINTER action; any kind other
                // than 0, 1 and 2 lands here.
                presenter.showConfirmDialog(view, "зимнее", ((Runnable)presenter.seasonActions.get(Season.WINTER)), presenter.createPickerView(Constants.toInt(presenter.seasonState.endDate.hour), Constants.toInt(presenter.seasonState.endDate.month) - 1, Constants.toInt(presenter.seasonState.endDate.day) - 1));
            }
        }
    }
}
