package W;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * The app's name for the data binding runtime's DataBinderMapper: a is collectDependencies, b and
 * c are getDataBinder for one root view and for several.
 */
public abstract class b_2 extends DataBinderMapper {

    public abstract List<DataBinderMapper> a();

    public abstract j_2 b(View view, int layoutId);

    public abstract j_2 c(View[] views, int layoutId);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return a();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return b(view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return c(views, layoutId);
    }
}
