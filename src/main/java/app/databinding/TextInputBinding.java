/*
 * Binds a string into a TextInputEditText inside a TextInputLayout and attaches a text watcher
 * built from AppHelper. The constructor maps two views, creates the watcher and calls
 * invalidateAll; setInputText sets bit 0x1 and invalidateAll sets 0x2. executeBindings writes the
 * text when either bit is set and attaches the watcher only when 0x2 is set.
 */
package app.databinding;

import android.view.View;

import binding.ViewBindingHolder;
import app.db.schema.AppHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinding extends ViewBindingHolder {

    // variables
    public String mInputText;
    // views
    public final TextInputLayout inputLayout;
    // listeners
    public final AppHelper textWatcher;
    public long mDirtyFlags;
    public final TextInputEditText inputEdit;

    public TextInputBinding(View root) {
        // Two slots are mapped, the layout at 0 and the edit text at 1, with no id map.
        this(root, mapBindings(null, root, 2, null, null));
    }
    private TextInputBinding(View root, Object[] bindings) {
        super(null, root, 0);
        this.inputLayout = (TextInputLayout) bindings[0];
        this.textWatcher = new AppHelper(13, this);
        // Overwritten with 0x2 by the invalidateAll call at the end of the constructor.
        this.mDirtyFlags = -0x1L;
        this.inputEdit = (TextInputEditText) bindings[1];
        this.inputEdit.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        return false;
    }

    public final void setInputText(String inputText) {
        mInputText = inputText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }


    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // On the first pass the text is written before the watcher is attached, so the watcher
        // does not see the initial text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, mInputText);
        }
        // Example: after setInputText alone the flags are 0x1, and 0x1 & 0x3 writes the text while
        // 0x1 & 0x2 is zero, so the watcher is not attached again.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, textWatcher);
        }
    }
}
