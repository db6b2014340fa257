/*
 * Binds one model's strings to six text inputs, a comment include and a save button, and attaches
 * a watcher to each input so edits are reported. pendingFlags holds the dirty bits: invalidateAll
 * sets the first-bind bit, setConnection sets the model bit, and onFieldChange sets the include
 * bit. executeBindings takes and clears the bits under the lock. When the model or first-bind bit
 * is set, it pushes the model's values into the views, and it attaches watchers only on a first
 * bind. Every pass ends by running the include's own pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.db.schema.AppHelper;
import app.db.schema.EntryWatcher;
import app.db.schema.FieldWatcher;
import app.device.ui.ModemSettingsFragment;
import app.schedule.ScheduleAction;
import results.FormFieldListener;
import scheduling.FormTextListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ConnectionDetailsBinding extends CommentActionBaseBinding {

    /**
     * Slot 1 includes the comment layout, whose binding lands at index 9 of the mapped array.
     */
    public static final IncludedLayouts INCLUDES;
    /**
     * Views found by id alone take indices 10 to 18 and fill the rest of the 19-entry array; no
     * field keeps them.
     */
    public static final SparseIntArray VIEW_IDS;

    /**
     * Handed to setBindingInverseListener for the comment include on first-bind passes, then
     * remembered in oldHandler.
     */
    public final TextSyncCallback hostWatcher = new TextSyncCallback(this, 3);
    // Two-way: each input's text goes back into the model field it shows.
    public final FieldWatcher portWatcher = new FieldWatcher(12, this);
    public final EntryWatcher userWatcher = new EntryWatcher(12, this);
    public final FormFieldListener passwordWatcher = new FormFieldListener(11, this);
    public final AppHelper pathWatcher = new AppHelper(12, this);
    public final FormTextListener timeoutWatcher = new FormTextListener(9, this);
    public final ScheduleAction enabledWatcher = new ScheduleAction(11, this);
    /**
     * Listener given to the include on the previous first-bind pass; it is null until the first
     * such pass finishes and hostWatcher after that.
     */
    public TextSyncCallback oldHandler;
    /**
     * Built with 3 on the first bind that has a model, then reused; only its model is changed on
     * later binds.
     */
    public ConnectionClickListener clickHandler;

    // Dirty bits: 4 = first bind, 2 = model changed, 1 = comment include changed.
    public long pendingFlags = -1L;
    static {
        INCLUDES = new IncludedLayouts(19);
        INCLUDES.setIncludes(1, new String[] { "text_input_layout_connection_comment" }, new int[] { 9 }, new int[]{ R.layout.text_input_layout_connection_comment });
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.app_bar, 10);
        VIEW_IDS.put(R.id.toolbar, 11);
        VIEW_IDS.put(R.id.scroll_view, 12);
        VIEW_IDS.put(R.id.phone_layout, 13);
        VIEW_IDS.put(R.id.line_layout, 14);
        VIEW_IDS.put(R.id.value_window_layout, 15);
        VIEW_IDS.put(R.id.read_window_layout, 16);
        VIEW_IDS.put(R.id.input_layout_meter_address, 17);
        VIEW_IDS.put(R.id.input_layout_password, 18);
    }

    public final TextInputEditText hostInput;
    public final TextInputEditText portInput;
    public final TextInputEditText timeoutInput;
    public final TextInputEditText retriesInput;
    public final TextInputEditText meterAddressInput;
    public final TextInputEditText passwordInput;
    public ConnectionDetailsBinding(final View view) {
        // The mapped array has 19 entries. Index 0 is the root ConstraintLayout, 1 the
        // LinearLayout holding the include, 2 to 7 the six inputs, 8 the save button and 9 the
        // comment binding.
        this(view, mapBindings(null, view, 19, ConnectionDetailsBinding.INCLUDES, ConnectionDetailsBinding.VIEW_IDS));
    }

    private ConnectionDetailsBinding(final View view, final Object[] t) {
        // The save button and comment binding go up to the base first, so commentLayout is already
        // set when it is null-checked below.
        super(null, view, (TextInputBinding)t[9], (MaterialButton)t[8]);
        if (this.commentLayout != null) {
            this.setContainedBinding(this.commentLayout);
        }
        this.saveButton.setTag(null);
        ((ConstraintLayout)t[0]).setTag(null);
        ((LinearLayout)t[1]).setTag(null);
        (this.hostInput = (TextInputEditText)t[2]).setTag(null);
        (this.portInput = (TextInputEditText)t[3]).setTag(null);
        (this.timeoutInput = (TextInputEditText)t[4]).setTag(null);
        (this.retriesInput = (TextInputEditText)t[5]).setTag(null);
        (this.meterAddressInput = (TextInputEditText)t[6]).setTag(null);
        (this.passwordInput = (TextInputEditText)t[7]).setTag(null);
        this.setRootTag(view);
        // Runs last, once every view field is assigned, so the scheduled pass finds them all. It
        // replaces the -1 start value with the first-bind bit 4.
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads its own bits under the lock. The include is asked outside it, so a change waiting
        // only in the comment layout still counts as pending.
        synchronized (this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }
        if (this.commentLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 4 alone still gives n = 4 in executeBindings, so a full
            // pass follows whatever bits were set before.
            this.pendingFlags = 4L;
        }
        // The include is invalidated too, so its views are redrawn in the same pass.
        this.commentLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o) {
        // Only id 0, the comment include, is handled. It sets bit 1, which executeBindings masks
        // out of n, so only the include's executePendingBindings call at the end does work. Any
        // other id returns false.
        if (n == 0) {
            synchronized (this) {
                this.pendingFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setConnection(final ModemSettingsFragment data) {
        // The model is stored before the bit is set, so a pass that sees bit 2 reads the new
        // model. The number 2 is the property id sent to observers.
        this.data = data;
        synchronized (this) {
            this.pendingFlags |= 0x2L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Reads and clears the flags in one locked step. A change made while binding sets
            // fresh bits for the next pass instead of being lost.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final ModemSettingsFragment data = this.data;
        // Masks bits 4 and 2. Flags 4 give n = 4 and flags 2 give n = 2, and either refreshes the
        // views; flags 1 alone give n = 0.
        final long n = pendingFlags & 0x6L;
        String gateway = null;
        String username = null;
        String password = null;
        String name = null;
        String path = null;
        String address = null;
        ConnectionClickListener clickHandler = null;
        String comment = null;
        // With no model every value stays null, so the inputs are emptied and the save button
        // loses its listener.
        if (n != 0L && data != null) {
            gateway = data.comment;
            username = data.retryCount;
            password = data.recvAddress;
            name = data.pollTimeout;
            path = data.deviceName;
            address = data.extra;
            clickHandler = this.clickHandler;
            if (clickHandler == null) {
                clickHandler = new ConnectionClickListener(3);
                this.clickHandler = clickHandler;
            }
            // The shared listener is pointed at the model bound now on every refresh.
            clickHandler.model = data;
            comment = data.number;
        }
        if (n != 0L) {
            this.commentLayout.setInputText(comment);
            this.saveButton.setOnClickListener(clickHandler);
            // Inputs are filled as written: hostInput address, portInput gateway, timeoutInput name,
            // retriesInput username, meterAddressInput password, passwordInput path. Keep this in
            // step with the watchers below.
            TextViewBindingAdapter.setText(this.hostInput, address);
            // TextViewBindingAdapter.setText leaves a field alone when its text already matches,
            // so rebinding the same values does not set unchanged text again.
            TextViewBindingAdapter.setText(this.portInput, gateway);
            TextViewBindingAdapter.setText(this.timeoutInput, name);
            TextViewBindingAdapter.setText(this.retriesInput, username);
            TextViewBindingAdapter.setText(this.meterAddressInput, password);
            TextViewBindingAdapter.setText(this.passwordInput, path);
        }
        if ((pendingFlags & 0x4L) != 0x0L) {
            // Gives the include the listener from the previous first-bind pass, null the first
            // time, together with hostWatcher.
            setBindingInverseListener(this.commentLayout, this.oldHandler, this.hostWatcher);
            // The watchers are fixed objects, so they are attached only on first-bind passes.
            // setTextWatcher removes the watcher it set before on the same view, so repeated
            // invalidateAll calls leave one per input.
            TextViewBindingAdapter.setTextWatcher(this.hostInput, null, null, null, this.portWatcher);
            TextViewBindingAdapter.setTextWatcher(this.portInput, null, null, null, this.userWatcher);
            TextViewBindingAdapter.setTextWatcher(this.timeoutInput, null, null, null, this.passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.retriesInput, null, null, null, this.pathWatcher);
            TextViewBindingAdapter.setTextWatcher(this.meterAddressInput, null, null, null, this.timeoutWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.enabledWatcher);
        }
        if ((pendingFlags & 0x4L) != 0x0L) {
            // Recorded only after the attach above, so that call still received the earlier
            // listener.
            this.oldHandler = this.hostWatcher;
        }
        // Runs on every pass, including a pass with only bit 1 set, so changes reported by the
        // comment include are bound.
        this.commentLayout.executePendingBindings();
    }
}
