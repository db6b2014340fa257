/*
 * Binds a ModemSettingsFragment to the connection form in both directions. executeBindings pushes
 * the fragment's strings into a dropdown, five text fields and an included comment layout, and
 * attaches watchers that copy edits back. The work is gated by dirtyFlags: invalidateAll sets 0x4,
 * which passes both masks in executeBindings. A change on the include sets only 0x1, which runs
 * neither block and only re-executes the include. The submit button gets a mode-0
 * ConnectionClickListener, so it calls onSaveClick, and the switch follows the static
 * secureConnection flag rather than the bound fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.db.schema.AppHelper;
import app.db.schema.PasswordChangeHandler;
import app.db.schema.SubtitleChangeHandler;
import app.db.schema.TitleChangeHandler;
import app.device.ui.ModemSettingsFragment;
import app.schedule.ScheduleAction;
import app.schedule.ScheduleChangeListener;
import app.ui.listeners.ScheduleCheckedListener;
import results.FormFieldListener;

/**
 * Data binding for the connection form with an included comment input layout.
 * Contains: enabledSwitch, dropdownField, layoutField, five text fields and submitButton.
 */
public final class ConnectionFormBinding extends ConnectionFormBase {

    /**
     * Slot 1, the LinearLayout, holds the comment include, whose binding lands in slot 10; 21 is
     * the total slot count handed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * These IDs fill slots 11 to 20; mapBindings locates the views, but the constructor keeps none
     * of them.
     */
    public static final SparseIntArray viewsById;

    /**
     * Created on the first bind that has an item and reused afterwards; only its model is
     * refreshed.
     */
    public ConnectionClickListener clickListener;
    /**
     * The inverse listener last set on the include, so setBindingInverseListener can remove it
     * when swapping.
     */
    public TextSyncCallback oldListener;
    // Two-way: each field's text goes back into the model field it shows.
    public final ScheduleAction dropdownChangeListener = new ScheduleAction(7, this);
    public final TextSyncCallback emailSyncListener = new TextSyncCallback(this, 0);
    /** The alert-sequence switch sets the static flag. */
    public final ScheduleChangeListener checkedChangeListener = new ScheduleChangeListener(9, this);
    public final TitleChangeHandler titleChangeListener = new TitleChangeHandler(9, this);
    public final PasswordChangeHandler passwordChangeListener = new PasswordChangeHandler(9, this);
    public final AppHelper commentChangeListener = new AppHelper(9, this);
    public final FormFieldListener nameChangeListener = new FormFieldListener(8, this);
    public final SubtitleChangeHandler subtitleChangeListener = new SubtitleChangeHandler(9, this);
    /**
     * All bits start set; the constructor's invalidateAll replaces this with 0x4.
     */
    public long dirtyFlags = -1L;
    public final TextInputEditText titleField;
    public final TextInputEditText nameField;
    public final TextInputEditText passwordField;
    public final TextInputEditText commentField;
    public final TextInputEditText portField;

    static {
        includes = new ViewDataBinding.IncludedLayouts(21);
        includes.setIncludes(
            1,
            new String[] { "text_input_layout_connection_comment" },
            new int[] { 10 },
            new int[] { R.layout.text_input_layout_connection_comment }
        );
        viewsById = new SparseIntArray();
        viewsById.put(R.id.app_bar, 11);
        viewsById.put(R.id.toolbar, 12);
        viewsById.put(R.id.scroll_view, 13);
        viewsById.put(R.id.input_layout_device, 14);
        viewsById.put(R.id.input_layout_response_timeout, 15);
        viewsById.put(R.id.input_layout_meter_address, 16);
        viewsById.put(R.id.input_layout_system_timeout, 17);
        viewsById.put(R.id.alert_sequence_row, 18);
        viewsById.put(R.id.input_layout_retries, 19);
        viewsById.put(R.id.input_layout_password, 20);
    }

    public ConnectionFormBinding(View root) {
        // mapBindings walks root and returns 21 slots laid out by includes and viewsById.
        this(root, mapBindings(null, root, 21, includes, viewsById));
    }

    private ConnectionFormBinding(View root, Object[] bindings) {
        super(
            null,
            root,
            (MaterialAutoCompleteTextView) bindings[2],
            (TextInputBinding) bindings[10],
            (MaterialButton) bindings[9],
            (MaterialSwitch) bindings[6]
        );

        dropdownField.setTag(null);
        if (this.layoutField != null) {
            // Registers the include as a child binding so this binding tracks its changes.
            setContainedBinding(this.layoutField);
        }
        submitButton.setTag(null);
        enabledSwitch.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        this.titleField = (TextInputEditText) bindings[3];
        this.titleField.setTag(null);
        this.nameField = (TextInputEditText) bindings[4];
        this.nameField.setTag(null);
        this.passwordField = (TextInputEditText) bindings[5];
        this.passwordField.setTag(null);
        this.commentField = (TextInputEditText) bindings[7];
        this.commentField.setTag(null);
        this.portField = (TextInputEditText) bindings[8];
        this.portField.setTag(null);
        setRootTag(root);
        // Sets 0x4 and requests a rebind, so the first executeBindings fills every field.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Read dirty flags and clear them
        long flags;
        // Read and reset under the lock; a bit set by another thread after this block stays for
        // the next pass instead of being wiped.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        ModemSettingsFragment item = this.data;
        // Mask 6 covers bits 0x2 and 0x4: 0x4 from invalidateAll gives 4 & 6 = 4, while 0x1 from
        // the include gives 0.
        long dataFlags = flags & 6L;

        String retryCount;
        String name;
        String recvAddress;
        String deviceName;
        String lineAddress;
        ConnectionClickListener listener1;
        String number;
        String keyHex;
        // With no item every value stays null, so the fields are cleared and the button's click
        // listener is removed.
        if (dataFlags != 0L && item != null) {
            retryCount = item.retryCount;
            name = item.name;
            recvAddress = item.recvAddress;
            deviceName = item.deviceName;
            lineAddress = item.lineAddress;
            listener1 = this.clickListener;
            if (listener1 == null) {
                listener1 = new ConnectionClickListener(0);
                this.clickListener = listener1;
            }
            // The same listener object follows whichever fragment is bound now.
            listener1.model = item;
            number = item.number;
            keyHex = item.keyHex;
        } else {
            keyHex = null;
            retryCount = null;
            name = null;
            recvAddress = null;
            deviceName = null;
            lineAddress = null;
            listener1 = null;
            number = null;
        }

        long connectionFields = flags & 4L;
        boolean checkedSwitch;
        if (connectionFields != 0L) {
            // Read from a static field, so the switch shows one flag shared by all fragment
            // instances.
            checkedSwitch = ModemSettingsFragment.secureConnection;
        } else {
            checkedSwitch = false;
        }

        if (dataFlags != 0L) {
            TextViewBindingAdapter.setText(this.dropdownField, name);
            this.layoutField.setInputText(number);
            this.submitButton.setOnClickListener(listener1);
            TextViewBindingAdapter.setText(this.titleField, keyHex);
            TextViewBindingAdapter.setText(this.nameField, lineAddress);
            TextViewBindingAdapter.setText(this.passwordField, retryCount);
            TextViewBindingAdapter.setText(this.commentField, recvAddress);
            TextViewBindingAdapter.setText(this.portField, deviceName);
        }
        if (connectionFields != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.dropdownField, null, null, null, this.dropdownChangeListener);

            // Swaps the include's inverse listener from oldListener to emailSyncListener;
            // oldListener is updated only afterwards, so the next swap removes the right one.
            setBindingInverseListener(this.layoutField, this.oldListener, this.emailSyncListener);

            // On the first pass this runs before any checked listener is attached, so the new
            // listener does not fire for this value.
            if (enabledSwitch.isChecked() != checkedSwitch) {
                enabledSwitch.setChecked(checkedSwitch);
            }
            if (this.checkedChangeListener == null) {
                enabledSwitch.setOnCheckedChangeListener(null);
            } else {
                enabledSwitch.setOnCheckedChangeListener(new ScheduleCheckedListener(this.checkedChangeListener));
            }

            // Each watcher runs after its field's text changes and writes that text back into the
            // fragment through its own listener.
            TextViewBindingAdapter.setTextWatcher(this.titleField, null, null, null, this.titleChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, this.passwordChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, this.commentChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.commentField, null, null, null, this.nameChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.portField, null, null, null, this.subtitleChangeListener);
        }

        if (connectionFields != 0L) {
            this.oldListener = this.emailSyncListener;
        }

        // Execute sub-bindings
        this.layoutField.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Propagate to sub-bindings
        if (layoutField.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes both masks in executeBindings: 0x4 & 6 = 4 and 0x4 & 4 = 4.
            dirtyFlags = 0x4L;
        }
        // Propagate to sub-bindings
        layoutField.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // Only local field 0 is tracked; it sets 0x1 and returns true to ask for a rebind, and any
        // other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLayoutField();
            default:
                return false;
        }
    }

    private boolean onChangeLayoutField() {
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }
}
