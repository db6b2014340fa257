/*
 * Binds a StatusPresenter into three included image-text rows and drives those rows' own binding
 * passes. setFrameData stores the presenter, sets bit 0x8 and requests a rebind, while
 * invalidateAll sets 0x10 and also invalidates all three rows. When either bit is set,
 * executeBindings reads fourteen presenter fields, or keeps nulls when no presenter is set, and
 * hands them to the row setters. Every pass then has each row run its pending bindings at once,
 * and hasPendingBindings reports true if this binding or any row is dirty.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import app.presenter.StatusPresenter;

public final class FrameDataControlBinding extends FrameDataRowsBindingBase {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds;
    static {
        // The three includes share one layout id and take slots 2, 3 and 4. The id-mapped views
        // below take 5 to 7, and the highest slot, 7, is one below the 8 passed to IncludedLayouts.
        sIncludes.setIncludes(1,
            new String[] {"frame_data_with_control", "frame_data_with_control", "frame_data_with_control"},
            new int[] {2, 3, 4},
            new int[] {R.layout.frame_data_with_control, R.layout.frame_data_with_control, R.layout.frame_data_with_control});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.button_help, 7);
    }
    /**
     * Bit 0x1 comes from a field 0 change, 0x8 from setFrameData and 0x10 from invalidateAll; only
     * 0x8 and 0x10 fall inside the push mask 0x18, so 0x1 alone only flushes the rows.
     */
    public long mDirtyFlags;

    public FrameDataControlBinding(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase firstRow,
            ImageTextRowBindingBase secondRow, ImageTextRowBindingBase thirdRow) {
        super(bindingComponent, root, firstRow, secondRow, thirdRow);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // Every change report goes to the first-row handler, which marks this binding dirty only
        // for local field 0.
        return onChangeFirstRow((ImageTextRowBindingBase) object, localFieldId);
    }
    private boolean onChangeFirstRow(ImageTextRowBindingBase firstRow, int localFieldId) {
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
        StatusPresenter frameData = mFrameData;
        String firstMessage = null;
        Drawable fourthDrawable = null;
        String firstTitle = null;
        String firstDescription = null;
        Drawable thirdDrawable = null;
        Drawable firstDrawable = null;
        String thirdMessage = null;
        String secondTitle = null;
        String secondMessage = null;
        String secondSubtitle = null;
        Drawable secondDrawable = null;
        String thirdSubtitle = null;
        String thirdDescription = null;
        String thirdTitle = null;

        // Example: after setFrameData the flags are 0x8, and 0x8 & 0x18 is nonzero, so values are
        // read; with a null presenter every local stays null and the rows are cleared.
        if ((dirtyFlags & 0x18L) != 0) {
            if (frameData != null) {
                firstMessage = frameData.firstMessage;
                fourthDrawable = frameData.fourthDrawable;
                firstTitle = frameData.firstTitle;
                firstDescription = frameData.firstDescription;
                thirdDrawable = frameData.thirdDrawable;
                firstDrawable = frameData.firstDrawable;
                thirdMessage = frameData.thirdMessage;
                secondTitle = frameData.secondTitle;
                secondMessage = frameData.secondMessage;
                secondSubtitle = frameData.secondSubtitle;
                secondDrawable = frameData.secondDrawable;
                thirdSubtitle = frameData.thirdSubtitle;
                thirdDescription = frameData.thirdDescription;
                thirdTitle = frameData.thirdTitle;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Presenter fields do not match row setters by name: the first row takes
            // fourthDrawable on the right, thirdSubtitle as label and firstDescription as title,
            // and the first two rows always get a null left icon.
            this.firstRow.setRightIcon(fourthDrawable);
            this.firstRow.setLeftIcon(null);
            this.firstRow.setLabel(thirdSubtitle);
            this.firstRow.setDescription(thirdTitle);
            this.firstRow.setCaption(thirdDescription);
            this.firstRow.setTitle(firstDescription);
            // The second row gets no caption here, so its caption keeps whatever value it last
            // held.
            this.secondRow.setRightIcon(thirdDrawable);
            this.secondRow.setLeftIcon(null);
            this.secondRow.setLabel(secondSubtitle);
            this.secondRow.setDescription(secondMessage);
            this.secondRow.setTitle(thirdMessage);
            this.thirdRow.setRightIcon(firstDrawable);
            this.thirdRow.setLeftIcon(secondDrawable);
            this.thirdRow.setLabel(firstTitle);
            this.thirdRow.setDescription(firstMessage);
            this.thirdRow.setTitle(secondTitle);
        }
        // Rows are flushed on every pass, whatever the flags, so the setters called above take
        // effect in this same pass.
        this.thirdRow.executePendingBindings();
        this.secondRow.executePendingBindings();
        this.firstRow.executePendingBindings();
    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        // Rows are invalidated before this rebind is requested, so their full passes are already
        // pending when executeBindings flushes them.
        this.thirdRow.invalidateAll();
        this.secondRow.invalidateAll();
        this.firstRow.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Rows are asked only once this binding's own flags are clear, and the first dirty row
        // ends the check.
        if (thirdRow.hasPendingBindings()) {
            return true;
        }
        if (secondRow.hasPendingBindings()) {
            return true;
        }
        if (firstRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setFrameData(StatusPresenter frameData) {
        // The presenter is stored before the bit is set, so any pass that sees the bit also reads
        // the new value.
        mFrameData = frameData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

}
