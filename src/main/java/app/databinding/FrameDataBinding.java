/*
 * Shows an AppInfoPresenter through four included row bindings. Two text rows get the app and
 * database version strings, and two icon rows get the details and mode icons, labels and texts.
 * executeBindings copies presenter fields into the rows only when bit 0x10 or 0x20 is dirty, then
 * always executes each row's pending bindings so the values apply in the same pass. invalidateAll
 * sets 0x20 and invalidates all four rows, while a change on field 0 sets only 0x1, which leaves
 * the row values alone.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import appinfo.AppInfoPresenter;
import androidx.databinding.DataBindingComponent;

/**
 * Data binding whose layout includes two frame_data rows and two frame_data_with_control rows.
 */
public final class FrameDataBinding extends MixedRowBindingBase {

    /**
     * The include container is slot 1, and its rows fill slots 2 to 5 in the listed order.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsById;

    static {
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(
            1,
            new String[] { "frame_data", "frame_data", "frame_data_with_control", "frame_data_with_control" },
            new int[] { 2, 3, 4, 5 },
            new int[] { R.layout.frame_data, R.layout.frame_data, R.layout.frame_data_with_control, R.layout.frame_data_with_control }
        );
        // The app bar and toolbar take slots 6 and 7, after the include slots, so the array
        // size of 8 covers every slot.
        viewsById = new SparseIntArray();
        viewsById.put(R.id.app_bar, 6);
        viewsById.put(R.id.toolbar, 7);
    }

    public FrameDataBinding(
        DataBindingComponent bindingComponent,
        View root,
        ImageTextRowBindingBase iconRow,
        TextBindingBase firstTextRow,
        TextBindingBase secondTextRow,
        ImageTextRowBindingBase lastRow
    ) {
        super(bindingComponent, root, iconRow, firstTextRow, secondTextRow, lastRow);
    }

    /**
     * Starts at 0, so nothing is pushed until invalidateAll or a field change sets a bit.
     */
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        // Read dirty flags and clear them
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Read from data model (can be null)
        AppInfoPresenter data = mItem;
        // Only 0x10 and 0x20 select the data block; 0x20 from invalidateAll passes, while 0x1 from
        // onChangeItem does not (0x1 & 0x30 = 0).
        long dataFlags = flags & 0x30L;

        // Extract all values as locals
        String label1 = null;
        String text1 = null;
        String label3 = null;
        Drawable iconRead2 = null;
        String summary1 = null;
        Drawable menuIcon1 = null;
        Drawable iconRead3 = null;
        String value1 = null;
        String description1 = null;
        String description3 = null;
        Drawable menuIcon2 = null;

        // A null presenter leaves every local null, so the rows are cleared rather than kept.
        if (dataFlags != 0L && data != null) {
            label1 = data.appVersion;
            text1 = data.databaseVersion;
            label3 = data.detailsTitle;
            iconRead2 = data.detailsExpandIcon;
            summary1 = data.modeSubtitle;
            menuIcon1 = data.modeAltIcon;
            iconRead3 = data.detailsIcon;
            value1 = data.statusText;
            description1 = data.modeTitle;
            description3 = data.detailsSummary;
            menuIcon2 = data.modeIcon;
        }

        if (dataFlags != 0L) {
            // lastRow takes the mode icons, title and subtitle, plus the status text as its title.
            lastRow.setRightIcon(menuIcon1);
            lastRow.setLeftIcon(menuIcon2);
            lastRow.setLabel(description1);
            lastRow.setDescription(summary1);
            lastRow.setTitle(value1);

            firstTextRow.setText(label1);

            secondTextRow.setText(text1);

            // iconRow takes the details icons, title and summary.
            iconRow.setRightIcon(iconRead2);
            iconRow.setLeftIcon(iconRead3);
            iconRow.setLabel(label3);
            iconRow.setDescription(description3);
        }

        // Execute sub-bindings
        firstTextRow.executePendingBindings();
        secondTextRow.executePendingBindings();
        iconRow.executePendingBindings();
        lastRow.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Propagate to sub-bindings
        if (firstTextRow.hasPendingBindings()) {
            return true;
        }
        if (secondTextRow.hasPendingBindings()) {
            return true;
        }
        if (iconRow.hasPendingBindings()) {
            return true;
        }
        if (lastRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them; the rows are invalidated before
            // requestRebind so they re-bind in the same pass.
            dirtyFlags = 0x20L;
        }
        // Propagate to sub-bindings
        firstTextRow.invalidateAll();
        secondTextRow.invalidateAll();
        iconRow.invalidateAll();
        lastRow.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // Field 0 sets 0x1 and asks for a rebind; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeItem();
            default:
                return false;
        }
    }

    private boolean onChangeItem() {
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }
}
