/*
 * Binds a connection model to three dropdowns, five text inputs, a comment include and a save
 * button, and gives each field a watcher for edits. The dirty bits in pendingFlags decide the
 * work. The first-bind bit fills the views and attaches watchers, the model bit only fills the
 * views, and the include bit only lets the comment layout rebind. The model comes from the
 * inherited data field. The two FieldTextUpdater watchers copy baudRateField back to protocol and
 * passwordInput back to deviceName.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import app.db.schema.AppHelper;
import app.db.schema.EntryWatcher;
import app.db.schema.FieldWatcher;
import app.device.ui.ModemSettingsFragment;
import app.schedule.ScheduleAction;
import results.FormFieldListener;
import scheduling.FormTextListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ConnectionFormCompactBinding extends ConnectionFormBaseBinding {

    /**
     * Only the comment layout is included, at slot 1. Its binding sits at index 11 of the 23-entry
     * mapped array.
     */
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(23);
    /**
     * Ids for the views kept by index only, 12 to 22; no field refers to them.
     */
    public static final SparseIntArray VIEW_IDS;
    // Dirty bits: 4 = first bind, 2 = model changed, 1 = comment include changed.
    public long pendingFlags = -1L;
    /**
     * Created with 2 on the first bind that has a model, then kept; only its model changes after
     * that.
     */
    public ConnectionClickListener clickHandler;

    /**
     * Kind 0 is attached to baudRateField, so a picked baud value is copied into data.protocol.
     */
    public final FieldTextUpdater nameWatcher = new FieldTextUpdater(this, 0);
    // Two-way: each field's text goes back into the model field it shows.
    public final FieldWatcher hostWatcher = new FieldWatcher(11, this);
    public final EntryWatcher portWatcher = new EntryWatcher(11, this);
    public final TextSyncCallback userWatcher = new TextSyncCallback(this, 2);
    public final FormFieldListener passwordWatcher = new FormFieldListener(10, this);
    public final AppHelper pathWatcher = new AppHelper(11, this);
    public final FormTextListener timeoutWatcher = new FormTextListener(8, this);
    public final ScheduleAction enabledWatcher = new ScheduleAction(10, this);
    /**
     * Kind 1 is attached to passwordInput and copies its text into data.deviceName.
     */
    public final FieldTextUpdater sizeWatcher = new FieldTextUpdater(this, 1);
    /**
     * Previous inverse listener for the include; it is null before the first bind.
     */
    public TextSyncCallback oldHandler;
    public final TextInputEditText responseTimeoutInput;
    public final TextInputEditText systemTimeoutInput;
    public final TextInputEditText retriesInput;

    public final TextInputEditText meterAddressInput;
    public final TextInputEditText passwordInput;
    static {
        INCLUDES.setIncludes(1, new String[] { "text_input_layout_connection_comment" }, new int[] { 11 }, new int[]{ R.layout.text_input_layout_connection_comment });
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.app_bar, 12);
        VIEW_IDS.put(R.id.toolbar, 13);
        VIEW_IDS.put(R.id.scroll_view, 14);
        VIEW_IDS.put(R.id.input_layout_device, 15);
        VIEW_IDS.put(R.id.input_layout_baud_rate, 16);
        VIEW_IDS.put(R.id.input_layout_parity, 17);
        VIEW_IDS.put(R.id.input_layout_response_timeout, 18);
        VIEW_IDS.put(R.id.input_layout_system_timeout, 19);
        VIEW_IDS.put(R.id.input_layout_retries, 20);
        VIEW_IDS.put(R.id.input_layout_meter_address, 21);
        VIEW_IDS.put(R.id.input_layout_password, 22);
    }
    public ConnectionFormCompactBinding(final View view) {
        // Mapped array layout: 0 is the root, 1 the LinearLayout with the include, 2 device, 3
        // baud rate, 4 parity, 5 to 9 the inputs, 10 the save button and 11 the comment binding.
        this(view, mapBindings(null, view, 23, INCLUDES, VIEW_IDS));
    }

    private ConnectionFormCompactBinding(final View view, final Object[] t) {
        // Index 3 goes to baudRateField and index 2 to deviceField, following the base
        // constructor's parameter order rather than index order.
        super(null, view, (MaterialAutoCompleteTextView)t[3], (MaterialAutoCompleteTextView)t[2], (MaterialAutoCompleteTextView)t[4], (TextInputBinding)t[11], (MaterialButton)t[10]);
        this.baudRateField.setTag(null);
        this.deviceField.setTag(null);
        this.parityField.setTag(null);
        if (this.commentLayout != null) {
            this.setContainedBinding(this.commentLayout);
        }
        this.saveButton.setTag(null);
        ((ConstraintLayout)t[0]).setTag(null);
        ((LinearLayout)t[1]).setTag(null);
        (this.responseTimeoutInput = (TextInputEditText)t[5]).setTag(null);
        (this.systemTimeoutInput = (TextInputEditText)t[6]).setTag(null);
        (this.retriesInput = (TextInputEditText)t[7]).setTag(null);
        (this.meterAddressInput = (TextInputEditText)t[8]).setTag(null);
        (this.passwordInput = (TextInputEditText)t[9]).setTag(null);
        this.setRootTag(view);
        // Called after every final view is assigned. It replaces the initial -1 with 4, so the
        // first pass both fills values and attaches watchers.
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Checks its own bits first, under the lock; the include is asked outside the lock.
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
            // Overwrites with 4 only. Bit 4 alone still yields n = 4 in executeBindings, so
            // nothing is skipped.
            this.pendingFlags = 4L;
        }
        // The comment layout is reset as well, so the next pass also redraws the include.
        this.commentLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o) {
        // Id 0 is the comment include: its change sets bit 1 and is accepted, and any other id is
        // declined with false.
        if (n == 0) {
            synchronized (this) {
                this.pendingFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Takes a snapshot and clears the flags under the lock, so bits set during this method
            // start a later pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final ModemSettingsFragment connection = this.data;
        // n is nonzero for bit 4 or bit 2. Flags 6 give 6 and flags 1 give 0, so an include-only
        // change leaves these views untouched.
        final long n = pendingFlags & 0x6L;
        String security = null;
        String username = null;
        String connectionType = null;
        String password = null;
        String protocol = null;
        String path = null;
        String port = null;
        String comment = null;
        ConnectionClickListener clickHandler = null;
        String host = null;
        // A null model leaves every value and the listener null, which blanks all fields and
        // clears the save button's listener.
        if (n != 0L && connection != null) {
            // Shown as: deviceField adapter (name), baudRateField baud (protocol), parityField
            // parity (security), responseTimeoutInput (keyHex), systemTimeoutInput (lineAddress),
            // retriesInput re-requests (retryCount), meterAddressInput (recvAddress), passwordInput
            // (deviceName).
            security = connection.security;
            username = connection.retryCount;
            connectionType = connection.name;
            password = connection.recvAddress;
            protocol = connection.protocol;
            path = connection.deviceName;
            port = connection.lineAddress;
            comment = connection.number;
            clickHandler = this.clickHandler;
            if (clickHandler == null) {
                clickHandler = new ConnectionClickListener(2);
                this.clickHandler = clickHandler;
            }
            // The reused listener is pointed at the model bound now.
            clickHandler.model = connection;
            host = connection.keyHex;
        }
        if (n != 0L) {
            // setText skips a field whose text already equals the value, so no watcher fires for
            // an unchanged field when the same model is bound again.
            TextViewBindingAdapter.setText(this.baudRateField, protocol);
            TextViewBindingAdapter.setText(this.deviceField, connectionType);
            TextViewBindingAdapter.setText(this.parityField, security);
            this.commentLayout.setInputText(comment);
            this.saveButton.setOnClickListener(clickHandler);
            TextViewBindingAdapter.setText(this.responseTimeoutInput, host);
            TextViewBindingAdapter.setText(this.systemTimeoutInput, port);
            TextViewBindingAdapter.setText(this.retriesInput, username);
            TextViewBindingAdapter.setText(this.meterAddressInput, password);
            TextViewBindingAdapter.setText(this.passwordInput, path);
        }
        if ((pendingFlags & 0x4L) != 0x0L) {
            // Attached on each first-bind pass. setTextWatcher replaces the watcher it left on
            // each view before, so repeated invalidateAll calls do not stack watchers.
            TextViewBindingAdapter.setTextWatcher(this.baudRateField, null, null, null, this.nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.deviceField, null, null, null, this.hostWatcher);
            TextViewBindingAdapter.setTextWatcher(this.parityField, null, null, null, this.portWatcher);
            // Hands the include the listener from the last first-bind pass together with
            // userWatcher, before oldHandler is updated below.
            setBindingInverseListener(this.commentLayout, this.oldHandler, this.userWatcher);
            TextViewBindingAdapter.setTextWatcher(this.responseTimeoutInput, null, null, null, this.passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.systemTimeoutInput, null, null, null, this.pathWatcher);
            TextViewBindingAdapter.setTextWatcher(this.retriesInput, null, null, null, this.timeoutWatcher);
            TextViewBindingAdapter.setTextWatcher(this.meterAddressInput, null, null, null, this.enabledWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.sizeWatcher);
        }
        if ((pendingFlags & 0x4L) != 0x0L) {
            // Saved only after the attach above, so that call still saw the earlier listener.
            this.oldHandler = this.userWatcher;
        }
        // Always runs, so a pass started only by bit 1 still rebinds the comment layout.
        this.commentLayout.executePendingBindings();
    }
}
