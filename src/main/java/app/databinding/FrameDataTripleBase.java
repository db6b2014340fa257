/*
 * Abstract holder for a layout of two text bindings and one image-text row inside a LinearLayout,
 * carrying a TimeSyncPresenter that subclasses bind through setItemData.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import app.ui.dispatch.TimeSyncPresenter;

public abstract class FrameDataTripleBase extends ViewBindingHolder {

    /**
     * Read by the subclass's binding pass; changing it directly marks nothing dirty.
     */
    public TimeSyncPresenter mItemData;
    public final TextBindingBase firstText;
    public final ImageTextRowBindingBase imageRow;
    public final TextBindingBase secondText;
    public final LinearLayout container;


    public FrameDataTripleBase(DataBindingComponent bindingComponent, View root, TextBindingBase firstText, ImageTextRowBindingBase imageRow, TextBindingBase secondText, LinearLayout container) {
        super(bindingComponent, root, 3);
        this.firstText = firstText;
        this.imageRow = imageRow;
        this.secondText = secondText;
        this.container = container;
    }

    public abstract void setItemData(TimeSyncPresenter itemData);
}
