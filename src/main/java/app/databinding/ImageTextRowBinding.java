/*
 * Binds two drawables and four strings into two image views and four text views of one row. Each
 * setter stores its value, sets its own bit (left icon 0x1, caption 0x2, title 0x4, description
 * 0x8, right icon 0x10, label 0x20), notifies observers and requests a rebind. invalidateAll sets
 * 0x40, and executeBindings writes a view when its own bit or 0x40 is set. A full pass therefore
 * redraws all six views, while a single setter touches just one.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public final class ImageTextRowBinding extends ImageTextRowBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These id-mapped views take slots 7 to 10 and receive no values from this binding.
        sViewsWithIds.put(R.id.frame_control_shimmer, 7);
        sViewsWithIds.put(R.id.frame_content, 8);
        sViewsWithIds.put(R.id.progress_layout, 9);
        sViewsWithIds.put(R.id.frame_control, 10);
    }
    public long mDirtyFlags;

    public ImageTextRowBinding(DataBindingComponent bindingComponent, View root, ImageView leftIcon, ImageView rightIcon,
            MaterialTextView label, MaterialTextView description, MaterialTextView caption, TextView title) {
        super(bindingComponent, root, leftIcon, rightIcon, label, description, caption, title);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
    public final void setCaption(String caption) {
        mCaption = caption;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void setLeftIcon(Drawable leftIcon) {
        mLeftIcon = leftIcon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public final void setTitle(String title) {
        mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public final void setDescription(String description) {
        mDescription = description;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setRightIcon(Drawable rightIcon) {
        mRightIcon = rightIcon;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final void setLabel(String label) {
        mLabel = label;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // The row observes no local fields, so a reported change is never handled here.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: after setLeftIcon alone the flags are 0x1, and 0x1 & 0x41 is nonzero, so only
        // the left image is set while the other five masks give zero.
        if ((dirtyFlags & 0x41L) != 0) {
            this.firstImage.setImageDrawable(mLeftIcon);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.secondImage.setImageDrawable(mRightIcon);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // TextViewBindingAdapter.setText skips the view when the new text has the same
            // contents, so a full pass does not reset unchanged text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, mLabel);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, mDescription);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLabel, mCaption);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthLabel, mTitle);
        }
    }


}
