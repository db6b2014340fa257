/*
 * Sets the dropdown's text from the model's name and gives the action button a listener holding
 * that model. On the first bind it also attaches textListener to the dropdown. invalidateAll sets
 * the bits in pendingFlags, and executeBindings clears them and does the work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.db.schema.ValueWatcher;
import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds one model field, name (the USB adapter), and the action button's click listener.
 */
public final class SingleFieldBinding extends SingleFieldBaseBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /** Two-way: the picked adapter's name goes back into the model; the mapper sets it. */
    public ValueWatcher textListener;
    /**
     * Made with 4 on the first bind that has a model and reused after that; its model is updated
     * on each pass.
     */
    public ConnectionClickListener clickHandler;
    // Dirty bits: 2 = first bind, 1 = model changed.
    public long pendingFlags;

    static {
        VIEW_IDS.put(R.id.app_bar, 3);
        VIEW_IDS.put(R.id.toolbar, 4);
        VIEW_IDS.put(R.id.scroll_view, 5);
        VIEW_IDS.put(R.id.input_layout_device, 6);
    }

    public SingleFieldBinding(final DataBindingComponent bindingComponent, final View view, final MaterialAutoCompleteTextView nameField, final MaterialButton actionButton) {
        // Only stores the views. pendingFlags stays 0, so nothing is pending until invalidateAll
        // is called.
        super(bindingComponent, view, nameField, actionButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets bit 2, which executeBindings treats as the first bind. n = 2 & 3 = 2 fills the
            // field, and bit 2 attaches textListener.
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o) {
        // There are no observed fields, so every change id is declined.
        return false;
    }

    @Override
    public final void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final ModemSettingsFragment connection = this.connection;
        // Masks both bits, so either a model change or a first bind refreshes the field and the
        // button.
        final long n = pendingFlags & 0x3L;
        String connectionType = null;
        ConnectionClickListener clickHandler = null;
        // With a null model the name field is emptied and the button's listener is removed.
        if (n != 0L && connection != null) {
            connectionType = connection.name;
            clickHandler = this.clickHandler;
            if (clickHandler == null) {
                clickHandler = new ConnectionClickListener(4);
                this.clickHandler = clickHandler;
            }
            clickHandler.model = connection;
        }
        if (n != 0L) {
            TextViewBindingAdapter.setText(this.nameField, connectionType);
            this.actionButton.setOnClickListener(clickHandler);
        }
        if ((pendingFlags & 0x2L) != 0x0L) {
            // If textListener is still null here, setTextWatcher attaches nothing and removes any
            // watcher it set before.
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, this.textListener);
        }
    }
}
