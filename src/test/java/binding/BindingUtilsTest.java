/*
 * Checks BindingUtils under Robolectric. Inflating a layout gives a binding whose included rows
 * are bound as well. Binding a view to a layout id it was not inflated from throws
 * IllegalArgumentException.
 */
package binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.FrameDataControlBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quaririx.monitor.R;

@RunWith(RobolectricTestRunner.class)
public class BindingUtilsTest {
    /**
     * Wrapped in the app theme so the layouts' theme attributes resolve when inflated.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void relayLayoutBindsItsIncludedRows() {
        FrameDataControlBinding binding = (FrameDataControlBinding) BindingUtils.inflate(inflater, R.layout.activity_relay);
        binding.executePendingBindings();
        binding.thirdRow.setLabel("Реле");
        // The row's pending binding must run before its view is read, otherwise the label set
        // above has not yet reached firstLabel.
        binding.thirdRow.executePendingBindings();

        assertEquals("Реле", binding.thirdRow.firstLabel.getText().toString());
    }

    @Test
    public void layoutTaggedForAnotherLayoutIsRefused() {
        View frame = inflater.inflate(R.layout.frame_data, null, false);

        assertThrows(IllegalArgumentException.class, () -> BindingUtils.bind(frame, R.layout.frame_data_with_control));
    }
}
