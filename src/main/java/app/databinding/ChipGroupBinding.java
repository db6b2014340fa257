/*
 * Keeps two chips in step with an integer type held in a LiveData on the view model, and writes
 * that type back when a chip is clicked. The constructor maps four views, clears their tags,
 * builds two click listeners with source ids 1 and 2, and calls invalidateAll so the first
 * executeBindings runs in full. executeBindings subscribes to the LiveData as local field 0,
 * checks the first chip for type 1 and the second for type 2, and attaches the listeners only on
 * the full pass. A click stores its source id in the LiveData, the observed change sets bit 0x1
 * through onFieldChange, and the next pass re-checks the chips.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.OnClickListener;
import app.ui.report.ReportFragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupBinding extends ViewModelBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The chip group is found by id into slot 3, while slots 0 to 2 hold the root and the two
        // chips, which is why mapBindings is asked for four slots.
        sViewsWithIds.put(R.id.profile_chip_group, 3);
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x4 before any
     * pass runs.
     */
    public long mDirtyFlags = -1L;
    // views
    public final Chip firstChip;
    public final Chip secondChip;
    // listeners
    public final OnClickListener firstClickListener;
    public final OnClickListener secondClickListener;

    public ChipGroupBinding(View root) {
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }
    private ChipGroupBinding(View root, Object[] bindings) {
        // One local field is reserved, for the type LiveData that executeBindings registers as
        // field 0.
        super(null, root, 1);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.firstChip = (Chip) bindings[1];
        this.firstChip.setTag(null);
        this.secondChip = (Chip) bindings[2];
        this.secondChip.setTag(null);
        setRootTag(root);
        this.firstClickListener = new OnClickListener(this, 1, 0);
        this.secondClickListener = new OnClickListener(this, 2, 0);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so a change that lands during the pass
            // sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        ReportFragment viewModel = mViewModel;
        boolean firstChecked = false;
        boolean secondChecked = false;

        if ((dirtyFlags & 0x7L) != 0) {
            Integer typeLiveDataGetValue = null;
            MutableLiveData<Integer> viewModelTypeLiveData;
            if (viewModel != null) {
                viewModelTypeLiveData = (MutableLiveData<Integer>) viewModel.typeLiveData;
            } else {
                viewModelTypeLiveData = null;
            }
            // observe the live data as local field 0, dropping any previously observed one
            updateLiveDataRegistration(0, viewModelTypeLiveData);
            if (viewModelTypeLiveData != null) {
                typeLiveDataGetValue = viewModelTypeLiveData.getValue();
            }
            int type;
            // A missing view model, LiveData or value all give type 0, which leaves both chips
            // unchecked; type 1 checks only the first chip and type 2 only the second.
            if (typeLiveDataGetValue == null) {
                type = 0;
            } else {
                type = typeLiveDataGetValue;
            }
            firstChecked = type == 1;
            secondChecked = type == 2;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // setChecked is called only when the state differs, so a rebind leaves an already
            // correct chip untouched.
            if (this.firstChip.isChecked() != firstChecked) {
                this.firstChip.setChecked(firstChecked);
            }
            if (this.secondChip.isChecked() != secondChecked) {
                this.secondChip.setChecked(secondChecked);
            }
        }
        // Listeners are attached only when bit 0x4 is set, and only invalidateAll sets it, so
        // ordinary value changes do not re-attach them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.firstChip.setOnClickListener(this.firstClickListener);
            this.secondChip.setOnClickListener(this.secondClickListener);
        }
    }

    /** A chip's click: its source id (1 or 2) becomes the profile number. */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        ReportFragment viewModel = mViewModel;
        // With no view model or no LiveData the click is dropped and no chip state changes.
        if (viewModel != null && viewModel.typeLiveData != null) {
            ((MutableLiveData) viewModel.typeLiveData).setValue(sourceId);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object) {
        return onChangeViewModelTypeLiveData((LiveData<?>) object, localFieldId);
    }
        private boolean onChangeViewModelTypeLiveData(LiveData<?> viewModelTypeLiveData, int localFieldId) {
            if (localFieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }
}
