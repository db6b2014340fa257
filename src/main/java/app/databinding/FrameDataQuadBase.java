package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import app.settings.SeasonalTimePresenter;

/**
 * Abstract holder for four image-text rows inside a LinearLayout. It registers four local fields
 * with the base holder, and the concrete binding supplies setItemData.
 */
public abstract class FrameDataQuadBase extends ViewBindingHolder {

    public SeasonalTimePresenter mItemData;
    public final ImageTextRowBindingBase firstRow;
    public final ImageTextRowBindingBase secondRow;
    public final ImageTextRowBindingBase thirdRow;
    public final ImageTextRowBindingBase fourthRow;
    public final LinearLayout container;


    /**
     * Parameters map in order to firstRow through fourthRow, and layoutData goes to container.
     */
    public FrameDataQuadBase(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase GroupDataFirstRow, ImageTextRowBindingBase GroupDataSecondRow, ImageTextRowBindingBase GroupDataThirdRow, ImageTextRowBindingBase GroupDataFourthRow, LinearLayout layoutData) {
        super(bindingComponent, root, 4);
        this.firstRow = GroupDataFirstRow;
        this.secondRow = GroupDataSecondRow;
        this.thirdRow = GroupDataThirdRow;
        this.fourthRow = GroupDataFourthRow;
        this.container = layoutData;
    }

    public abstract void setItemData(SeasonalTimePresenter ItemData);
}
