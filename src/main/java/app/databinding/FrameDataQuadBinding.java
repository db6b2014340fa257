/*
 * Pushes a SeasonalTimePresenter into four included row bindings and drives those rows' own
 * binding passes. setItemData stores the presenter and requests a rebind, while invalidateAll also
 * invalidates each row before requesting one. executeBindings copies sixteen presenter fields,
 * four per row, into the row setters, each of which marks that row dirty, and then runs every
 * row's pending bindings so the changes show in the same pass. hasPendingBindings looks at this
 * binding's flags first and then at each row in turn.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import app.settings.SeasonalTimePresenter;

/**
 * Binds a SeasonalTimePresenter into four rows: label, description, left and right icon from the
 * fragment's title, summary, off icon and on icon of each row. Dirty bits: 0x1 for a field 0 change, 0x10 from setItemData, 0x20 from
 * invalidateAll. The push mask is 0x30.
 */
public final class FrameDataQuadBinding extends FrameDataQuadBase {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds;
    static {
        // Four includes of one layout take slots 2 to 5, and the id-mapped views take 6 and 7. The
        // highest slot, 7, is one below the 8 passed to IncludedLayouts.
        sIncludes.setIncludes(1,
            new String[] {"frame_data_with_control", "frame_data_with_control",
                     "frame_data_with_control", "frame_data_with_control"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.frame_data_with_control, R.layout.frame_data_with_control, R.layout.frame_data_with_control, R.layout.frame_data_with_control});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
    }
    /**
     * Cleared at the start of each executeBindings; a field 0 change sets only 0x1, which is
     * outside the push mask, so the rows keep their values but are still flushed.
     */
    public long mDirtyFlags;

    public FrameDataQuadBinding(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase firstRow,
            ImageTextRowBindingBase secondRow, ImageTextRowBindingBase thirdRow, ImageTextRowBindingBase fourthRow,
            LinearLayout layout) {
        super(bindingComponent, root, firstRow, secondRow, thirdRow, fourthRow, layout);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // Every reported change is cast to a row binding, and only local field 0 marks this
        // binding dirty.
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
        SeasonalTimePresenter itemData = mItemData;
        String firstRowLabel = null;
        String secondRowLabel = null;
        String secondRowDescription = null;
        Drawable secondRowRightIcon = null;
        String thirdRowDescription = null;
        Drawable thirdRowLeftIcon = null;
        String fourthRowLabel = null;
        Drawable firstRowRightIcon = null;
        String firstRowDescription = null;
        Drawable thirdRowRightIcon = null;
        String thirdRowLabel = null;
        Drawable secondRowLeftIcon = null;
        Drawable firstRowLeftIcon = null;
        String fourthRowDescription = null;
        Drawable fourthRowRightIcon = null;
        Drawable fourthRowLeftIcon = null;

        // Example: after setItemData the flags are 0x10, and 0x10 & 0x30 is nonzero, so values are
        // read; with no item data all sixteen locals stay null and every row is cleared rather
        // than left stale.
        if ((dirtyFlags & 0x30L) != 0) {
            if (itemData != null) {
                secondRowDescription = itemData.secondSummary;
                thirdRowDescription = itemData.thirdSummary;
                thirdRowLeftIcon = itemData.thirdIconOff;
                fourthRowLabel = itemData.fourthTitle;
                firstRowRightIcon = itemData.firstIconOn;
                firstRowDescription = itemData.firstSummary;
                thirdRowRightIcon = itemData.thirdIconOn;
                thirdRowLabel = itemData.thirdTitle;
                secondRowLeftIcon = itemData.secondIconOff;
                fourthRowRightIcon = itemData.fourthIconOn;
                fourthRowDescription = itemData.fourthSummary;
                fourthRowLeftIcon = itemData.fourthIconOff;
                firstRowLeftIcon = itemData.firstIconOff;
                secondRowRightIcon = itemData.secondIconOn;
                firstRowLabel = itemData.firstTitle;
                secondRowLabel = itemData.secondTitle;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Each row gets label, description and both icons, but never a caption or title, so
            // those two views keep whatever the row held.
            this.firstRow.setDescription(firstRowDescription);
            this.firstRow.setLabel(firstRowLabel);
            this.firstRow.setLeftIcon(firstRowLeftIcon);
            this.firstRow.setRightIcon(firstRowRightIcon);
            this.secondRow.setDescription(secondRowDescription);
            this.secondRow.setLabel(secondRowLabel);
            this.secondRow.setLeftIcon(secondRowLeftIcon);
            this.secondRow.setRightIcon(secondRowRightIcon);
            this.thirdRow.setDescription(thirdRowDescription);
            this.thirdRow.setLabel(thirdRowLabel);
            this.thirdRow.setLeftIcon(thirdRowLeftIcon);
            this.thirdRow.setRightIcon(thirdRowRightIcon);
            this.fourthRow.setDescription(fourthRowDescription);
            this.fourthRow.setLabel(fourthRowLabel);
            this.fourthRow.setLeftIcon(fourthRowLeftIcon);
            this.fourthRow.setRightIcon(fourthRowRightIcon);
        }
        // Rows are flushed on every pass in the order second, first, third, fourth, whatever the
        // flags, so the setters above apply now.
        this.secondRow.executePendingBindings();
        this.firstRow.executePendingBindings();
        this.thirdRow.executePendingBindings();
        this.fourthRow.executePendingBindings();
    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        // Each row has its own full pass marked before this one is requested, so the flush in
        // executeBindings repaints every row view.
        this.secondRow.invalidateAll();
        this.firstRow.invalidateAll();
        this.thirdRow.invalidateAll();
        this.fourthRow.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Stops at the first dirty source, so later rows are not asked once one reports pending.
        if (secondRow.hasPendingBindings()) {
            return true;
        }
        if (firstRow.hasPendingBindings()) {
            return true;
        }
        if (thirdRow.hasPendingBindings()) {
            return true;
        }
        if (fourthRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setItemData(SeasonalTimePresenter itemData) {
        // The presenter is stored before the bit is set, so a pass that sees the bit always reads
        // the new value.
        mItemData = itemData;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

}
