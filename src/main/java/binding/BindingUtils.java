/*
 * Builds ViewBindingHolder instances through one shared DataBinderMapperImpl for three cases: a
 * view that already exists, a layout inflated without a parent, and an activity's content view.
 * bindActivity sets the layout first and only then reads back the children of the content frame,
 * so it must run before any other view is added to that frame.
 */
package binding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;

public abstract class BindingUtils {
    public static final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    public static ViewBindingHolder bind(View root, int layoutId) {
        return (ViewBindingHolder) mapper.getDataBinder(null, root, layoutId);
    }

    public static ViewBindingHolder inflate(LayoutInflater inflater, int layoutId) {
        // Inflating with a null parent and attachToRoot false returns a detached view; the caller
        // must attach it.
        View view = inflater.inflate(layoutId, null, false);
        return (ViewBindingHolder) mapper.getDataBinder(null, view, layoutId);
    }

    /**
     * If the layout yields one root view it is bound alone; otherwise all children of the content
     * frame are copied into an array and bound together.
     */
    public static ViewBindingHolder bindActivity(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentParent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int childCount = contentParent.getChildCount();

        // a single root view is bound alone, otherwise all children are bound together
        return (childCount == 1)
                ? (ViewBindingHolder) mapper.getDataBinder(null, contentParent.getChildAt(childCount - 1), layoutId)
                : (ViewBindingHolder) mapper.getDataBinder(null, 
                        slice(0, childCount, contentParent),
                        layoutId);
    }

    /**
     * Copies count children starting at child start into a new array, e.g. start 0 and count 3
     * gives children 0, 1 and 2.
     */
    private static View[] slice(int start, int count, ViewGroup contentParent) {
        View[] views = new View[count];
        for (int i = 0; i < views.length; i++)
            views[i] = contentParent.getChildAt(i + start);
        return views;
    }
}
