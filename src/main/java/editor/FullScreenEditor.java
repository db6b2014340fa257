/*
 * Shows a dialog holding one text field of at least six lines, seeded from text. The caller sets
 * text and onResult before the dialog is created. Save passes the edited string to onResult, and
 * cancel passes nothing.
 */
package editor;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.function.Consumer;

import ru.quaririx.monitor.R;

/**
 * Edits a field's text in a dialog of its own; "Сохранить" hands the text to onResult.
 */
public final class FullScreenEditor extends DialogFragment {
    public String text;
    public Consumer<String> onResult;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final EditText edit = new EditText(requireContext());
        edit.setText(text);
        edit.setMinLines(6);
        final AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setView(edit)
                .setPositiveButton(R.string.dialog_save, (d, which) -> {
                    // With no onResult set, Save only closes the dialog and the edited text is
                    // dropped.
                    if (onResult != null) onResult.accept(edit.getText().toString());
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        return dialog;
    }
}
