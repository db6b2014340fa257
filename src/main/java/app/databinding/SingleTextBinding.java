/*
 * Writes the nowText of a TimeSyncPresenter into one MaterialTextView. setItemData and
 * invalidateAll each set a bit and request a rebind, and executeBindings copies and clears the
 * bits under the lock, then writes the text if either was set. No local fields are observed, so
 * onFieldChange never marks anything.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import app.ui.dispatch.TimeSyncPresenter;

import com.google.android.material.textview.MaterialTextView;

/**
 * Shows only the secondText of a TimeSyncPresenter in one text view. Dirty bits: 0x1 from
 * setItemData, 0x2 from invalidateAll. Either bit triggers a write.
 */
public final class SingleTextBinding extends ViewBindingHolder {

    // variables
    public TimeSyncPresenter mItemData;
    public long mDirtyFlags;
    // views
    public final MaterialTextView titleView;

    public SingleTextBinding(DataBindingComponent bindingComponent, View root, MaterialTextView titleView) {
        super(bindingComponent, root, 0);
        this.titleView = titleView;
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

    public final void setItemData(TimeSyncPresenter itemData) {
        mItemData = itemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TimeSyncPresenter itemData = mItemData;
        String secondText = null;

        // A null presenter leaves the text null, so the view is cleared rather than left with the
        // old string.
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemData != null) {
                secondText = itemData.nowText;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, secondText);
        }
    }


}
