/*
 * Binds a radio-modem connection model to three dropdowns, six text inputs including a modem
 * address, a comment include and a save button. setData stores the model and marks bit 2,
 * invalidateAll marks bit 4, and an include change marks bit 1. When bit 2 or 4 is set,
 * executeBindings fills the views from the model. On bit 4 it also attaches one watcher per field,
 * and it always lets the comment include rebind. The watchers are created in the constructor
 * rather than in field initializers.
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
import app.db.schema.ValueWatcher;
import app.device.ui.ModemSettingsFragment;
import results.FormFieldListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ConnectionFormRadioModemBinding extends ConnectionFormBaseBinding {

    /**
     * Slot 1 includes the comment layout, bound at index 12 of the 25-entry array.
     */
    public static final IncludedLayouts INCLUDES;
    /**
     * Ids 13 to 24 are mapped by index only, and none is kept in a field.
     */
    public static final SparseIntArray VIEW_IDS;
    /**
     * Made with 1 on the first bind that has a model and reused after that.
     */
    public ConnectionClickListener clickHandler;

    public final TextInputEditText modemAddressInput;
    public final TextInputEditText responseTimeoutInput;
    /**
     * FieldSyncCallback and TitleSyncCallback are each built twice, with 0 and with 1, giving one
     * instance per field.
     */
    public final FieldSyncCallback nameWatcher;
    public final ValueWatcher hostWatcher;
    public final TextInputEditText systemTimeoutInput;
    public final TextInputEditText retriesInput;
    public final FieldWatcher portWatcher;
    public final FormFieldListener pathWatcher;
    public final TitleSyncCallback sizeWatcher;
    public final TextInputEditText meterAddressInput;
    public final AppHelper timeoutWatcher;
    public final TitleSyncCallback toggleWatcher;
    public final TextSyncCallback userWatcher;
    public final FieldSyncCallback enabledWatcher;
    public final EntryWatcher passwordWatcher;
    // Dirty bits: 4 = first bind, 2 = model changed, 1 = comment include changed.
    public long pendingFlags;
    /**
     * Previous listener given to the include; it is null until the first first-bind pass ends.
     */
    public TextSyncCallback oldHandler;
    public final TextInputEditText passwordInput;

    static {
        INCLUDES = new IncludedLayouts(25);
        INCLUDES.setIncludes(1, new String[] { "text_input_layout_connection_comment" }, new int[] { 12 }, new int[]{ R.layout.text_input_layout_connection_comment });
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.app_bar, 13);
        VIEW_IDS.put(R.id.toolbar, 14);
        VIEW_IDS.put(R.id.scroll_view, 15);
        VIEW_IDS.put(R.id.input_layout_device, 16);
        VIEW_IDS.put(R.id.input_layout_baud_rate, 17);
        VIEW_IDS.put(R.id.input_layout_parity, 18);
        VIEW_IDS.put(R.id.input_layout_response_timeout, 19);
        VIEW_IDS.put(R.id.input_layout_system_timeout, 20);
        VIEW_IDS.put(R.id.input_layout_retries, 21);
        VIEW_IDS.put(R.id.input_layout_meter_address, 22);
        VIEW_IDS.put(R.id.input_layout_password, 23);
        VIEW_IDS.put(R.id.input_layout_end_icon, 24);
    }

    public ConnectionFormRadioModemBinding(final View view) {
        // Fills a 25-entry array: 0 is the root, 1 the include's LinearLayout, 2 device, 3 baud
        // rate, 4 parity, 5 to 9 the inputs, 10 modem address, 11 the save button and 12 the
        // comment binding.
        this(view, mapBindings(null, view, 25, ConnectionFormRadioModemBinding.INCLUDES, ConnectionFormRadioModemBinding.VIEW_IDS));
    }

    private ConnectionFormRadioModemBinding(final View view, final Object[] t) {
        // baudRateField takes index 3 and deviceField index 2, following the base constructor's
        // parameter order.
        super(null, view, (MaterialAutoCompleteTextView)t[3], (MaterialAutoCompleteTextView)t[2], (MaterialAutoCompleteTextView)t[4], (TextInputBinding)t[12], (MaterialButton)t[11]);
        // Each watcher receives this binding. All of them are built before invalidateAll below, so
        // the pass that attaches them finds none null.
        this.nameWatcher = new FieldSyncCallback(this, 0);
        this.hostWatcher = new ValueWatcher(10, this);
        this.portWatcher = new FieldWatcher(10, this);
        this.userWatcher = new TextSyncCallback(this, 1);
        this.passwordWatcher = new EntryWatcher(10, this);
        this.pathWatcher = new FormFieldListener(9, this);
        this.timeoutWatcher = new AppHelper(10, this);
        this.toggleWatcher = new TitleSyncCallback(this, 1);
        this.enabledWatcher = new FieldSyncCallback(this, 1);
        this.sizeWatcher = new TitleSyncCallback(this, 0);
        // Starts with every bit set; invalidateAll below narrows this to 4.
        this.pendingFlags = -1L;
        this.baudRateField.setTag(null);
        this.deviceField.setTag(null);
        this.parityField.setTag(null);
        if (this.commentLayout != null) {
            this.setContainedBinding(this.commentLayout);
        }
        this.saveButton.setTag(null);
        ((ConstraintLayout)t[0]).setTag(null);
        ((LinearLayout)t[1]).setTag(null);
        (this.modemAddressInput = (TextInputEditText)t[10]).setTag(null);
        (this.responseTimeoutInput = (TextInputEditText)t[5]).setTag(null);
        (this.systemTimeoutInput = (TextInputEditText)t[6]).setTag(null);
        (this.retriesInput = (TextInputEditText)t[7]).setTag(null);
        (this.meterAddressInput = (TextInputEditText)t[8]).setTag(null);
        (this.passwordInput = (TextInputEditText)t[9]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Checks its own bits first, under the lock. A change waiting only in the comment include
        // also counts as pending.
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
            // Overwritten with 4. For example, flags 3 become 4, and a pass with 4 still fills
            // every field and attaches the watchers.
            this.pendingFlags = 4L;
        }
        this.commentLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o) {
        // Only id 0, the comment include, is handled: it sets bit 1 and returns true, and other
        // ids return false.
        if (n == 0) {
            synchronized (this) {
                this.pendingFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the model, then sets bit 2 under the lock, sends property id 2 and requests a rebind.
     * With a null model the next pass empties the fields.
     */
    public final void setData(final ModemSettingsFragment data) {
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
            // Read and cleared together under the lock, so bits set during binding cause another
            // pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final ModemSettingsFragment data = this.data;
        // Bits 4 and 2 refresh the views. Flags 2 give n = 2, and flags 1 give n = 0, which leaves
        // only the include's rebind.
        final long n = pendingFlags & 0x6L;
        String security = null;
        String connectionType = null;
        String path = null;
        String port = null;
        String comment = null;
        String host = null;
        String username = null;
        String password = null;
        String protocol = null;
        String apn = null;
        ConnectionClickListener clickHandler = null;
        // Values are read only when a model is present; otherwise they remain null.
        if (n != 0L && data != null) {
            security = data.security;
            connectionType = data.name;
            path = data.deviceName;
            port = data.lineAddress;
            comment = data.number;
            host = data.keyHex;
            username = data.retryCount;
            password = data.recvAddress;
            protocol = data.protocol;
            // Read here for modemAddressInput; the compact form has no such field.
            apn = data.modemAddress;
            clickHandler = this.clickHandler;
            if (clickHandler == null) {
                clickHandler = new ConnectionClickListener(1);
                this.clickHandler = clickHandler;
            }
            // The kept listener always holds the model from the latest bind.
            clickHandler.model = data;
        }
        if (n != 0L) {
            // setText skips a field whose text already matches, so rebinding the same model fires
            // no watcher.
            TextViewBindingAdapter.setText(this.baudRateField, protocol);
            TextViewBindingAdapter.setText(this.deviceField, connectionType);
            TextViewBindingAdapter.setText(this.parityField, security);
            this.commentLayout.setInputText(comment);
            this.saveButton.setOnClickListener(clickHandler);
            // Inputs are filled as written: modemAddressInput shows apn, responseTimeoutInput host,
            // systemTimeoutInput port, retriesInput username, meterAddressInput password,
            // passwordInput path. Keep this in step with the watcher attached to each field below.
            TextViewBindingAdapter.setText(this.modemAddressInput, apn);
            TextViewBindingAdapter.setText(this.responseTimeoutInput, host);
            TextViewBindingAdapter.setText(this.systemTimeoutInput, port);
            TextViewBindingAdapter.setText(this.retriesInput, username);
            TextViewBindingAdapter.setText(this.meterAddressInput, password);
            TextViewBindingAdapter.setText(this.passwordInput, path);
        }
        if ((pendingFlags & 0x4L) != 0x0L) {
            // Runs only on first-bind passes. setTextWatcher drops the watcher it put on each view
            // before, so repeated invalidateAll calls leave one watcher per field.
            TextViewBindingAdapter.setTextWatcher(this.baudRateField, null, null, null, this.nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.deviceField, null, null, null, this.hostWatcher);
            TextViewBindingAdapter.setTextWatcher(this.parityField, null, null, null, this.portWatcher);
            // The include gets the listener from the previous first-bind pass, null the first
            // time, together with userWatcher.
            setBindingInverseListener(this.commentLayout, this.oldHandler, this.userWatcher);
            TextViewBindingAdapter.setTextWatcher(this.modemAddressInput, null, null, null, this.passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.responseTimeoutInput, null, null, null, this.pathWatcher);
            TextViewBindingAdapter.setTextWatcher(this.systemTimeoutInput, null, null, null, this.timeoutWatcher);
            TextViewBindingAdapter.setTextWatcher(this.retriesInput, null, null, null, this.toggleWatcher);
            TextViewBindingAdapter.setTextWatcher(this.meterAddressInput, null, null, null, this.enabledWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.sizeWatcher);
        }
        if ((pendingFlags & 0x4L) != 0x0L) {
            // Updated after the call above, so that call saw the older value.
            this.oldHandler = this.userWatcher;
        }
        // Runs on every pass, so comment edits signalled by bit 1 are bound.
        this.commentLayout.executePendingBindings();
    }
}
