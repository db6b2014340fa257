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

import screens.EndIconClickListener;

/**
 * Click handler for one command record. Kinds 0 and 1 ask for confirmation before running a task;
 * any other kind opens the note editor.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MainFragment owner;
    public final CommandRecord item;
    public final BottomSheetDialog dialog;
    public final int kind;
    public ActionClickListener(final MainFragment owner, final CommandRecord entity, final BottomSheetDialog dialog, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = entity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainFragment owner;
        switch (this.kind) {
            case 0: {
                owner = this.owner;
                final MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(owner.activity);
                // Not cancelable, so only the dialog's buttons can close it.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(2131820637);
                alertDialogBuilder.setMessage(2131820626);
                // The kind is passed on unchanged, so confirming here runs ConfirmClickListener's
                // kind 0 branch.
                alertDialogBuilder.setPositiveButton(2131820591, new ConfirmClickListener(owner, this.item, 0));
                alertDialogBuilder.setNegativeButton(2131820586, new DialogDismissListener(8));
                alertDialogBuilder.create().show();
                // The calling dialog is dismissed only after the new dialog is shown.
                this.dialog.dismiss();
                break;
            }
            case 1: {
                owner = this.owner;
                final MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(owner.activity);
                alertDialogBuilder2.setCancelable(false);
                alertDialogBuilder2.setTitle(2131820636);
                alertDialogBuilder2.setMessage(2131820625);
                // Kind 1 goes to ConfirmClickListener's default branch, which builds its task with
                // kind 1.
                alertDialogBuilder2.setPositiveButton(2131820591, new ConfirmClickListener(owner, this.item, 1));
                alertDialogBuilder2.setNegativeButton(2131820586, new DialogDismissListener(9));
                alertDialogBuilder2.create().show();
                this.dialog.dismiss();
                break;
            }
            default: {
                final MainFragment owner2 = this.owner;
                final Context activity = owner2.activity;

                final View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(2131427406, null);
                TextInputLayout notesControl = inflate.findViewById(2131231041);
                TextInputEditText notesControlEdit = (TextInputEditText) notesControl.getEditText();
                // The field starts with the record's current note, so saving without edits writes
                // the same text back.
                notesControlEdit.setText(this.item.settings.comment);
                notesControl.setEndIconOnClickListener(new EndIconClickListener(owner2, notesControlEdit));
                final MaterialAlertDialogBuilder alertDialogBuilder3 = new MaterialAlertDialogBuilder(activity);
                alertDialogBuilder3.setView(inflate);
                alertDialogBuilder3.setCancelable(false);
                alertDialogBuilder3.setTitle(2131820931);
                // A null listener still adds the button. Its real handler is attached after show()
                // below.
                alertDialogBuilder3.setPositiveButton(2131820592, null);
                alertDialogBuilder3.setNegativeButton(2131820586, new DialogDismissListener(10));
                final AlertDialog create = alertDialogBuilder3.create();
                create.show();
                // The positive button is wired after show() so that a failed validation keeps the dialog open.
                create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveClickListener(owner2, notesControlEdit, notesControl, this.item, create));
                this.dialog.dismiss();
                break;
            }
        }
    }
}
