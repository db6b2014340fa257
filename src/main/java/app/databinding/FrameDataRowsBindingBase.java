/*
 * Holds three nested row bindings and a StatusPresenter for one layout. The rows are fixed when
 * the object is built, and the presenter reaches them only through a subclass's setFrameData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import app.presenter.StatusPresenter;

/**
 * Abstract holder for the relay screen's three image-text rows, bound to a StatusPresenter.
 */
public abstract class FrameDataRowsBindingBase extends ViewBindingHolder {

    /**
     * Nothing in this class assigns it, so it stays null until setFrameData or other code sets it.
     */
    public StatusPresenter mFrameData;
    public final ImageTextRowBindingBase firstRow;
    public final ImageTextRowBindingBase secondRow;
    public final ImageTextRowBindingBase thirdRow;

    /**
     * The three row bindings are final, so they cannot be swapped after construction.
     */
    public FrameDataRowsBindingBase(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase firstRow,
            ImageTextRowBindingBase secondRow, ImageTextRowBindingBase thirdRow) {
        super(bindingComponent, root, 3);
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
    }

    public abstract void setFrameData(StatusPresenter frameData);
}
