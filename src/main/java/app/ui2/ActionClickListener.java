package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import compat.AlertParams;
import compat.DialogHost;

import popup.DismissibleDialog;

import records.CommandRecord;

import alert.AlertDialogBuilder;

import listeners.ConfirmListener;

import screens.EndIconClickListener;

/**
 * Click handler for one command record. Kinds 0 and 1 ask for confirmation before running a task;
 * any other kind opens the note editor.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MainFragment owner;
    public final CommandRecord item;
    public final DismissibleDialog dialog;
    public final int kind;
    public ActionClickListener(final MainFragment owner, final CommandRecord entity, final DismissibleDialog dialog, final int kind) {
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
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(owner.activity);
                final AlertParams params = (AlertParams) alertDialogBuilder.params;
                // Not cancelable, so only the dialog's buttons can close it.
                params.cancelable = false;
                alertDialogBuilder.setTitle(2131820637);
                params.message = params.context.getText(2131820626);
                // The kind is passed on unchanged, so confirming here runs ConfirmClickListener's
                // kind 0 branch.
                alertDialogBuilder.setPositiveButton(2131820591, new ConfirmClickListener(owner, this.item, 0));
                alertDialogBuilder.setNegativeButton(2131820586, new ConfirmListener(8));
                alertDialogBuilder.create().show();
                // The calling dialog is dismissed only after the new dialog is shown.
                this.dialog.dismiss();
                break;
            }
            case 1: {
                owner = this.owner;
                final AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(owner.activity);
                final AlertParams params2 = (AlertParams) alertDialogBuilder2.params;
                params2.cancelable = false;
                alertDialogBuilder2.setTitle(2131820636);
                params2.message = params2.context.getText(2131820625);
                // Kind 1 goes to ConfirmClickListener's default branch, which builds its task with
                // kind 1.
                alertDialogBuilder2.setPositiveButton(2131820591, new ConfirmClickListener(owner, this.item, 1));
                alertDialogBuilder2.setNegativeButton(2131820586, new ConfirmListener(9));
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
                notesControlEdit.setText(this.item.entity.note);
                notesControl.setEndIconOnClickListener(new EndIconClickListener(owner2, notesControlEdit));
                final AlertDialogBuilder alertDialogBuilder3 = new AlertDialogBuilder(activity);
                final AlertParams params3 = (AlertParams) alertDialogBuilder3.params;
                params3.view = inflate;
                params3.cancelable = false;
                alertDialogBuilder3.setTitle(2131820931);
                // A null listener still adds the button. Its real handler is attached after show()
                // below.
                alertDialogBuilder3.setPositiveButton(2131820592, null);
                alertDialogBuilder3.setNegativeButton(2131820586, new ConfirmListener(10));
                final DialogHost create = alertDialogBuilder3.create();
                create.show();
                // The positive button is wired after show() so that a failed validation keeps the dialog open.
                create.alert.positiveButton.setOnClickListener(new SaveClickListener(owner2, notesControlEdit, notesControl, this.item, create));
                this.dialog.dismiss();
                break;
            }
        }
    }
}
