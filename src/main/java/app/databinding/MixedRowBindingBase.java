/*
 * Abstract holder for a layout that combines two image-text rows and two text bindings with an
 * AppInfoPresenter as its data; it declares no setter and does no binding work itself.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;
import appinfo.AppInfoPresenter;

public abstract class MixedRowBindingBase extends ViewBindingHolder {

    /**
     * Public and writable; nothing in this class marks the binding dirty when it changes.
     */
    public AppInfoPresenter mItem;
    public final ImageTextRowBindingBase iconRow;
    public final TextBindingBase firstTextRow;
    public final TextBindingBase secondTextRow;
    public final ImageTextRowBindingBase lastRow;


    public MixedRowBindingBase(DataBindingComponent bindingComponent, View root, ImageTextRowBindingBase iconRow, TextBindingBase firstTextRow, TextBindingBase secondTextRow, ImageTextRowBindingBase lastRow) {
        super(bindingComponent, root, 4);
        this.iconRow = iconRow;
        this.firstTextRow = firstTextRow;
        this.secondTextRow = secondTextRow;
        this.lastRow = lastRow;
    }
}
