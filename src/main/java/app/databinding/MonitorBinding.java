/*
 * Pushes three text lines from a ResultScreen into three included frame bindings, using a
 * dirty-bit scheme. setPresenter or invalidateAll sets a bit and asks for a rebind.
 * executeBindings then takes the bits under the lock, clears them, and writes dateText, sumText
 * and rateText into the children. The children's own pending work always runs after that. The lock
 * on this guards dirtyFlags, which these methods share.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import binding.ViewBindingHolder;
import app.ui.ResultScreen;

/**
 * Binds the monitor's three info frames to a ResultScreen: the meter's date and time (slot 4),
 * the sum line (slot 5) and the rate line (slot 6). Dirty bits: 0x1 from setPresenter, 0x2 from
 * invalidateAll; either one pushes the three texts.
 */
public final class MonitorBinding extends ViewBindingHolder {

    /**
     * Describes the three included frame layouts and where they go in the inflated view tree.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(14);
    public static final SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(2,
            new String[] {"frame_data", "frame_data", "frame_data"},
            new int[] {4, 5, 6},
            new int[] {R.layout.frame_data, R.layout.frame_data, R.layout.frame_data});
        // Maps view ids to binding slots 7 to 13. These views get no bound values here.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar, 7);
        viewsWithIds.put(R.id.toolbar, 8);
        viewsWithIds.put(R.id.scroll_view, 9);
        viewsWithIds.put(R.id.monitor_content, 10);
        viewsWithIds.put(R.id.shimmerRoot, 11);
        viewsWithIds.put(R.id.tableView, 12);
        viewsWithIds.put(R.id.bottomSheetContainer, 13);
    }

    /** Slot 6: the rate line. */
    public final TextBindingBase firstItem;
    /** Slot 4: the date and time. */
    public final TextBindingBase secondItem;
    /** Slot 5: the sum line. */
    public final TextBindingBase thirdItem;
    public final LinearLayout container;
    public ResultScreen mPresenter;
    /**
     * Bit 0x1 comes from setPresenter and 0x2 from invalidateAll. Zero means there is nothing to
     * push.
     */
    public long dirtyFlags;

    public MonitorBinding(DataBindingComponent bindingComponent, View root, TextBindingBase firstItem,
            TextBindingBase secondItem, TextBindingBase thirdItem, LinearLayout container) {
        super(bindingComponent, root, 3);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.container = container;
    }

    public final void setPresenter(ResultScreen presenter) {
        // The presenter is stored before the bit is set, so the rebind that follows reads the new
        // presenter.
        mPresenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        // Returning false means no observed field here ever triggers a rebind by itself.
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        // The flags are copied and cleared under the lock. A setPresenter during binding sets a
        // fresh bit, which the next pass picks up instead of losing it.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        ResultScreen presenter = mPresenter;
        // Example: flags 0x1 gives 0x1 & 0x3 = 1, so the texts are pushed, while a flag of 0x4
        // alone would push nothing. With a null presenter the bits are already cleared, so the old
        // texts stay.
        if ((flags & 0x3L) != 0 && presenter != null) {
            secondItem.setText(presenter.dateText);
            thirdItem.setText(presenter.sumText);
            firstItem.setText(presenter.rateText);
        }
        // The children run their own pending bindings whether or not the texts changed.
        secondItem.executePendingBindings();
        thirdItem.executePendingBindings();
        firstItem.executePendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, dropping 0x1, but 0x2 passes the same 0x3 mask.
            dirtyFlags = 0x2L;
        }
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        thirdItem.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or any child still has work to do.
        return firstItem.hasPendingBindings() || secondItem.hasPendingBindings() || thirdItem.hasPendingBindings();
    }
}
