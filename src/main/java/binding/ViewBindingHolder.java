package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the app's bindings: the data binding runtime's ViewDataBinding with a two-argument
 * onFieldChange, and with the members that the mapper and the screens call made public.
 */
public abstract class ViewBindingHolder extends ViewDataBinding {
    public ViewBindingHolder(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The component untyped: null or a DataBindingComponent, else the runtime throws. */
    public ViewBindingHolder(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** A change of an observed local field; the bindings do not read the property id. */
    public abstract boolean onFieldChange(int localFieldId, Object object);

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return onFieldChange(localFieldId, object);
    }

    /** The bindings take their values through typed setters, not through variable ids. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void setContainedBinding(ViewDataBinding included) {
        super.setContainedBinding(included);
    }

    @Override
    public void requestRebind() {
        super.requestRebind();
    }

    /**
     * Runs this binding's own pending bindings, also when it is included: the bindings run their
     * includes this way from executeBindings (the runtime's executeBindingsOn).
     */
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }

    /** mapBindings with no component, open to the mapper. */
    public static Object[] mapBindings(View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    /** The runtime's two-way listener on one property, open to the app's listeners outside the bindings. */
    public abstract static class PropertyListener extends PropertyChangedInverseListener {
        public PropertyListener(int propertyId) {
            super(propertyId);
        }
    }
}
