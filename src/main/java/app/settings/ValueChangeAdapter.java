/*
 * Forwards each NumberPicker change to a java.util.function.Consumer, passing only the new value
 * boxed as an Integer; the picker and the old value are dropped.
 */
package app.settings;

import android.widget.NumberPicker;

import java.util.function.Consumer;

public final class ValueChangeAdapter implements NumberPicker.OnValueChangeListener {
    public final Consumer listener;

    public ValueChangeAdapter(Consumer listener) {
        this.listener = listener;
    }

    @Override  // android.widget.NumberPicker$OnValueChangeListener
    public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        this.listener.accept(newValue);
    }
}
