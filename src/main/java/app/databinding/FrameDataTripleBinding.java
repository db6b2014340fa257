/*
 * Binds a TimeSyncPresenter into two text bindings and one image row: elapsedText goes to the
 * first text, nowText to the second, and label, startText and both icons to the row. setItemData
 * sets bit 0x8 and invalidateAll sets 0x10 after invalidating the three children; either bit makes
 * executeBindings read the presenter and call the children's setters. Every pass ends by flushing
 * the children so their setters take effect at once.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import app.ui.dispatch.TimeSyncPresenter;

public final class FrameDataTripleBinding extends FrameDataTripleBase {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    public static final SparseIntArray sViewsWithIds;
    static {
        // The first include uses a different layout id from the other two. Include slots 2 to 4
        // and id-mapped slots 5 and 6 stay below the 7 passed to IncludedLayouts.
        sIncludes.setIncludes(1,
            new String[] {"frame_data_with_control", "frame_data", "frame_data"},
            new int[] {2, 3, 4},
            new int[] {R.layout.frame_data_with_control, R.layout.frame_data, R.layout.frame_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }
    /**
     * Bits are 0x1 from a field 0 change, 0x8 from setItemData and 0x10 from invalidateAll; the
     * push mask is 0x18, so 0x1 alone only flushes the children.
     */
    public long mDirtyFlags;

    public FrameDataTripleBinding(DataBindingComponent bindingComponent, View root, TextBindingBase firstText,
            ImageTextRowBindingBase imageRow, TextBindingBase secondText, LinearLayout layout) {
        super(bindingComponent, root, firstText, imageRow, secondText, layout);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // The changed object is cast to a text binding, and only local field 0 sets a dirty bit.
        return onChangeFirstText((TextBindingBase) object, localFieldId);
    }
    private boolean onChangeFirstText(TextBindingBase firstText, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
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
        String description = null;
        String firstText = null;
        Drawable rightIcon = null;
        Drawable leftIcon = null;
        String label = null;

        // Example: after invalidateAll the flags are 0x10, and 0x10 & 0x18 is nonzero, so values
        // are pushed; a null presenter leaves all six locals null, which clears both texts and the
        // row's label, description and icons.
        if ((dirtyFlags & 0x18L) != 0) {
            if (itemData != null) {
                secondText = itemData.nowText;
                description = itemData.startText;
                firstText = itemData.elapsedText;
                leftIcon = itemData.leftIcon;
                label = itemData.label;
                rightIcon = itemData.rightIcon;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.firstText.setText(firstText);
            // The row's caption and title are never set here, so they keep their previous values.
            this.imageRow.setLeftIcon(leftIcon);
            this.imageRow.setRightIcon(rightIcon);
            this.imageRow.setLabel(label);
            this.imageRow.setDescription(description);
            this.secondText.setText(secondText);
        }
        // Children flush on every pass in the order image row, second text, first text, whatever
        // the flags.
        this.imageRow.executePendingBindings();
        this.secondText.executePendingBindings();
        this.firstText.executePendingBindings();
    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        // Children are invalidated before this rebind is requested, so the flush in
        // executeBindings gives each a full pass.
        this.imageRow.invalidateAll();
        this.secondText.invalidateAll();
        this.firstText.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (imageRow.hasPendingBindings()) {
            return true;
        }
        if (secondText.hasPendingBindings()) {
            return true;
        }
        if (firstText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setItemData(TimeSyncPresenter itemData) {
        mItemData = itemData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

}
