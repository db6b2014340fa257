/*
 * Abstract holder for a layout of four included image-text row bindings inside a LinearLayout,
 * carrying a SeasonalTimePresenter that subclasses bind through setItemData.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import app.settings.SeasonalTimePresenter;

public abstract class FrameDataQuadBase extends ViewBindingHolder {

    /**
     * Read by the subclass's binding pass; changing it directly marks nothing dirty.
     */
    public SeasonalTimePresenter mItemData;
    public final ImageTextRowBindingBase firstRow;
    public final ImageTextRowBindingBase secondRow;
    public final ImageTextRowBindingBase thirdRow;
    public final ImageTextRowBindingBase fourthRow;
    public final LinearLayout container;


    public FrameDataQuadBase(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase firstRow, ImageTextRowBindingBase secondRow, ImageTextRowBindingBase thirdRow, ImageTextRowBindingBase fourthRow, LinearLayout container) {
        // Four local fields are reserved on the holder for this layout.
        super(bindingComponent, root, 4);
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.container = container;
    }

    public abstract void setItemData(SeasonalTimePresenter itemData);
}
