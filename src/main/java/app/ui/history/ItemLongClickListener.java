/*
 * A long press on a history row opens a bottom sheet of actions for that row's record. The first
 * three buttons each get an ActionClickListener with the host fragment, the record, the dialog and
 * a code from 0 to 2. The fourth gets a ClickHandler that takes no record.
 */
package app.ui.history;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ui.dispatch.ClickHandler;
import app.ui2.ActionClickListener;
import app.ui2.MainFragment;
import records.CommandRecord;
import ru.quaririx.monitor.R;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final SettingsHost host;
    public final CommandRecord record;

    public ItemLongClickListener(final SettingsHost host, final CommandRecord record) {
        this.host = host;
        this.record = record;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The host must be a MainFragment, or this cast throws ClassCastException.
        MainFragment fragment = (MainFragment) host;
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.activity);
        View content =
                fragment.activity.getLayoutInflater().inflate(R.layout.dialog_history_actions, null);
        dialog.setCancelable(true);
        dialog.setContentView(content);

        View deleteDeviceButton = content.findViewById(R.id.history_action_delete_device);
        View deleteConnectionButton = content.findViewById(R.id.history_action_delete_connection);
        View editCommentButton = content.findViewById(R.id.history_action_edit_comment);
        View otherActionButton = content.findViewById(R.id.history_action_other);

        // Codes 0, 1 and 2 select the delete-device, delete-connection and edit-comment actions.
        // The dialog is passed along with each.
        deleteDeviceButton.setOnClickListener(new ActionClickListener(fragment, record, dialog, 0));
        deleteConnectionButton.setOnClickListener(new ActionClickListener(fragment, record, dialog, 1));
        editCommentButton.setOnClickListener(new ActionClickListener(fragment, record, dialog, 2));
        otherActionButton.setOnClickListener(new ClickHandler(fragment, dialog, 2));

        dialog.show();
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
