package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

/** The mapper's name for the binding of activity_monitor; MonitorBinding holds its views and does the binding. */
public final class ActivityMonitorBinding extends MonitorBinding {

    public ActivityMonitorBinding(DataBindingComponent bindingComponent, View root, TextBindingBase firstItem,
            TextBindingBase secondItem, TextBindingBase thirdItem, LinearLayout container) {
        super(bindingComponent, root, firstItem, secondItem, thirdItem, container);
    }
}
