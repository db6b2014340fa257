package app.ui.listeners;

import android.widget.CompoundButton;

/** The checked-change listener that the binding sets on a switch: it hands each change on to the listener it wraps. */
public final class ScheduleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CompoundButton.OnCheckedChangeListener listener;

    public ScheduleCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        listener.onCheckedChanged(button, checked);
    }
}
