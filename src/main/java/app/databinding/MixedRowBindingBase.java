package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import appinfo.AppInfoPresenter;

/**
 * Holder for two image-text rows around two text rows, with four local fields.
 */
public abstract class MixedRowBindingBase extends ViewBindingHolder {

    public AppInfoPresenter mItem;
    public final ImageTextRowBindingBase iconRow;
    public final TextBindingBase firstTextRow;
    public final TextBindingBase secondTextRow;
    public final ImageTextRowBindingBase lastRow;


    /**
     * The names shift: firstRow becomes firstTextRow, textRow becomes secondTextRow, and secondRow
     * becomes lastRow.
     */
    public MixedRowBindingBase(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase iconRow, TextBindingBase firstRow, TextBindingBase textRow, ImageTextRowBindingBase secondRow) {
        super(bindingComponent, root, 4);
        this.iconRow = iconRow;
        this.firstTextRow = firstRow;
        this.secondTextRow = textRow;
        this.lastRow = secondRow;
    }
}
