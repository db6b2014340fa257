/*
 * Lets a single onChanged method satisfy InverseBindingListener by forwarding onChange to it.
 */
package binding;

import androidx.databinding.InverseBindingListener;

public interface ChangeListener extends InverseBindingListener {
    void onChanged();

    @Override
    default void onChange() {
        onChanged();
    }
}
