package app.ui.history;

import android.view.View;

import dialogs.ActionDialog;
import app.ui.dispatch.ClickHandler;
import main.ActionClickListener;
import app.ui2.MainFragment;
import records.CommandRecord;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final SettingsHost host;
    public final CommandRecord record;

    public ItemLongClickListener(final SettingsHost host, final CommandRecord record) {
        this.host = host;
        this.record = record;
    }

    @Override
    public final boolean onLongClick(View view) {
        // host must be a MainFragment; any other SettingsHost makes this cast throw
        // ClassCastException.
        MainFragment fragment = (MainFragment) host;
        ActionDialog dialog = new ActionDialog(fragment.activity);
        View content =
                fragment.activity.getLayoutInflater().inflate(2131427385, null);
        dialog.setCancelable(true);
        dialog.setContentView(content);

        View buttonResend = content.findViewById(2131230876);
        View buttonLoadSetting = content.findViewById(2131230875);
        View buttonDelete = content.findViewById(2131230877);
        View buttonCancel = content.findViewById(2131230870);

        // Each action button gets the record, the dialog and its own index, 0, 1 or 2; cancel uses
        // ClickHandler instead.
        buttonResend.setOnClickListener(new ActionClickListener(fragment, record, dialog, 0));
        buttonLoadSetting.setOnClickListener(new ActionClickListener(fragment, record, dialog, 1));
        buttonDelete.setOnClickListener(new ActionClickListener(fragment, record, dialog, 2));
        buttonCancel.setOnClickListener(new ClickHandler(fragment, dialog, 2));

        dialog.show();
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
