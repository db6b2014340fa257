/*
 * Abstract holder that carries a ReportFragment for subclasses to bind and passes the local field
 * count through to ViewBindingHolder.
 */
package app.databinding;

import android.view.View;

import binding.ViewBindingHolder;
import app.ui.report.ReportFragment;

public abstract class ViewModelBindingBase extends ViewBindingHolder {

    public static final int INDEX = 0;

    /**
     * Read by subclasses during their binding pass and click handling; changing it directly marks
     * nothing dirty.
     */
    public ReportFragment mViewModel;

    public ViewModelBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
