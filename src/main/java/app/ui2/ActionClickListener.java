/*
 * Handles taps on the actions of one record's bottom sheet, chosen by kind. Kind 0 and kind 1 each
 * open a non-cancelable confirmation whose delete button hands the record to ConfirmClickListener
 * with the same kind. Any other kind opens a comment editor for the record. Each branch shows its
 * new dialog and then dismisses the bottom sheet, so only the new dialog remains. Dialogs are
 * built on the owner's activity, and the record and sheet are fixed at construction.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import records.CommandRecord;

import app.settings.DialogDismissListener;

import ru.quaririx.monitor.R;

public final class ActionClickListener implements View.OnClickListener {
    public final MainFragment owner;
    public final CommandRecord item;
    public final BottomSheetDialog dialog;
    /**
     * Selects the branch in onClick: 0 deletes a device, 1 deletes a connection, and anything else
     * edits the comment.
     */
    public final int kind;
    public ActionClickListener(final MainFragment owner, final CommandRecord entity, final BottomSheetDialog dialog, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = entity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this.owner.activity);
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, leaving only its two buttons.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(R.string.delete_device_title);
                alertDialogBuilder.setMessage(R.string.delete_device_message);
                alertDialogBuilder.setPositiveButton(R.string.dialog_delete, new ConfirmClickListener(this.owner, this.item, 0));
                alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(8));
                alertDialogBuilder.create().show();
                this.dialog.dismiss();
                break;
            }
            case 1: {
                final MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(this.owner.activity);
                alertDialogBuilder2.setCancelable(false);
                alertDialogBuilder2.setTitle(R.string.delete_connection_title);
                alertDialogBuilder2.setMessage(R.string.delete_connection_message);
                alertDialogBuilder2.setPositiveButton(R.string.dialog_delete, new ConfirmClickListener(this.owner, this.item, 1));
                alertDialogBuilder2.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(9));
                alertDialogBuilder2.create().show();
                this.dialog.dismiss();
                break;
            }
            default: {
                final Context activity = this.owner.activity;

                // The editor layout is inflated with no parent because the dialog builder attaches
                // it through setView.
                final View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_comment_editor, null);
                TextInputLayout notesControl = inflate.findViewById(R.id.comment_input_layout);
                TextInputEditText notesControlEdit = (TextInputEditText) notesControl.getEditText();
                // The field is prefilled from the record's stored comment.
                notesControlEdit.setText(this.item.settings.comment);
                notesControl.setEndIconOnClickListener(new ui.screens.ActionClickListener(this.owner, notesControlEdit));
                final MaterialAlertDialogBuilder alertDialogBuilder3 = new MaterialAlertDialogBuilder(activity);
                alertDialogBuilder3.setView(inflate);
                alertDialogBuilder3.setCancelable(false);
                alertDialogBuilder3.setTitle(R.string.comment_editor_title);
                // A null listener here only creates the button; a real listener passed here would
                // let AlertDialog dismiss the dialog on every tap before validation could run.
                alertDialogBuilder3.setPositiveButton(R.string.dialog_save, null);
                alertDialogBuilder3.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(10));
                final AlertDialog create = alertDialogBuilder3.create();
                create.show();
                // The positive button is wired after show() so that a failed validation keeps the dialog open.
                create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveClickListener(this.owner, notesControlEdit, notesControl, this.item, create));
                this.dialog.dismiss();
                break;
            }
        }
    }
}
