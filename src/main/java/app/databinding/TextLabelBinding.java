/*
 * Concrete text binding that writes mText into its MaterialTextView. setText sets bit 0x1 and
 * invalidateAll sets 0x2, each followed by a rebind request, and executeBindings writes the text
 * when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public final class TextLabelBinding extends TextBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Five id-mapped views take slots 2 to 6 and receive no values from this binding.
        sViewsWithIds.put(R.id.frame_shimmer, 2);
        sViewsWithIds.put(R.id.frame_icon, 3);
        sViewsWithIds.put(R.id.frame_content, 4);
        sViewsWithIds.put(R.id.frame_title, 5);
        sViewsWithIds.put(R.id.frame_second_icon, 6);
    }
    public long mDirtyFlags;

    public TextLabelBinding(DataBindingComponent bindingComponent, View root, MaterialTextView textView) {
        super(bindingComponent, root, textView);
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
    public final void setText(String text) {
        mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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

        // Example: after setText the flags are 0x1, and 0x1 & 0x3 is nonzero, so the text is
        // written; a null mText is passed through and clears the view.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, mText);
        }
    }


}
