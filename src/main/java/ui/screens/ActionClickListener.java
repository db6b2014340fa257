/*
 * Handles one kind of click, chosen by the constructor used. Kind 0 opens a FullScreenEditor
 * seeded with a text field's content and writes the edited text back. Kind 1 removes the clicked
 * row from its adapter, updates the result screen's button and then runs a short delayed Rx task.
 * Kind 2 starts the connection settings activity that matches a record's connection type. owner
 * and target stay fixed after construction.
 */
package ui.screens;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import channel.ChannelType;

import app.phase.DataSource;

import editor.FullScreenEditor;

import records.CommandRecord;

import app.adapter.EntryViewHolder;

import app.status.MessageRegistrar;

import app.ui.ResultHandler;
import app.ui.ResultScreen;

import app.ui.history.SettingsHost;

import app.ui2.MainFragment;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsOidView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRsView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTcpView;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Held as Object; onClick casts each back to the type its kind expects, so a mismatch throws
     * ClassCastException.
     */
    public final Object owner, target;
    public final int kind;


    public ActionClickListener(final ActivityScreen owner, final TextInputEditText target) {
        kind = 0;
        this.owner = owner;
        this.target = target;
    }

    public ActionClickListener(final EntryViewHolder owner, final ResultScreen target, DataSource source) {
        kind = 1;
        this.owner = owner;
        this.target = target;
    }

    public ActionClickListener(final SettingsHost target, final CommandRecord owner) {
        kind = 2;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0 -> {
                final TextInputEditText editText = (TextInputEditText) target;
                // A null field opens the editor empty, and the edited result is then dropped.
                String string = "";
                if (editText != null) {
                    string = editText.getText().toString();
                }
                FullScreenEditor fullScreenEditor = new FullScreenEditor();
                fullScreenEditor.text = string;
                // The editor's result goes back into the field.
                fullScreenEditor.onResult = result -> {
                    if (editText != null) editText.setText(result);
                };
                // The owning screen's activity supplies the fragment manager for the editor
                // dialog.
                fullScreenEditor.show(((ActivityScreen) owner).activity.getSupportFragmentManager(), "FullScreenEditor");
            }
            case 1 -> {
                EntryViewHolder holder = (EntryViewHolder) owner;
                int position = holder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound, for
                // example on a second tap during the removal animation.
                if (position == -1) {
                    return;
                }
                // The item is removed from the list before notifyItemRemoved, so the adapter's
                // count already matches when the row animates out.
                holder.adapter.items.remove(position);
                holder.adapter.notifyItemRemoved(position);
                ResultScreen screen = (ResultScreen) target;
                screen.updateButton(screen.actionButton, screen.expanded);
                // DelayTask blocks for 350 ms on the computation scheduler; both outcomes come
                // back on the main thread to ResultHandler in modes 3 and 4.
                Single.create(new DelayTask(350L)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(new ResultHandler(screen, 3))
                        .doOnError(new ResultHandler(screen, 4))
                        .subscribe();
            }
            case 2 -> {
                MainFragment fragment = (MainFragment) target;
                CommandRecord record = (CommandRecord)owner;
                // The ordinal picks the activity: 0 opens ConnectionSettingsRsView, 1
                // ConnectionSettingsTcpView, 2 ConnectionSettingsOidView and 3
                // ConnectionSettingsRadioModemView; any other value opens nothing.
                int type = ChannelType.ordinalOf(MessageRegistrar.getInterfaceType(record.settings.connectionType));
                Context context = fragment.activity;
                switch (type) {
                    case 0 -> {
                        Intent intent = new Intent(context, ConnectionSettingsRsView.class);
                        // Each branch attaches the record with MainFragment.putDataExtra before
                        // starting the activity.
                        MainFragment.putDataExtra(intent, record);
                        context.startActivity(intent);
                    }
                    case 1 -> {
                        Intent intent = new Intent(context, ConnectionSettingsTcpView.class);
                        MainFragment.putDataExtra(intent, record);
                        context.startActivity(intent);
                    }
                    case 2 -> {
                        Intent intent = new Intent(context, ConnectionSettingsOidView.class);
                        MainFragment.putDataExtra(intent, record);
                        context.startActivity(intent);
                    }
                    case 3 -> {
                        Intent intent = new Intent(context, ConnectionSettingsRadioModemView.class);
                        MainFragment.putDataExtra(intent, record);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
}
