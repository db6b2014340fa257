package W;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The app's name for the data binding runtime's ViewDataBinding; h is its mapBindings. */
public abstract class j_2 extends ViewDataBinding {

    protected j_2(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The component untyped, as the runtime also takes it: null or a DataBindingComponent. */
    protected j_2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The runtime's IncludedLayouts, open to the app's names for it outside the bindings. */
    public static class Includes extends IncludedLayouts {
        public Includes(int bindingCount) {
            super(bindingCount);
        }
    }

    /** mapBindings: a layout's views by slot, the includes and the id-mapped views among them. */
    public static Object[] h(View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, includes, viewsWithIds);
    }
}
