package binding;

import androidx.databinding.DataBindingComponent;

/** The app's name for the data binding runtime's DataBindingComponent. */
public interface BindingComponent extends DataBindingComponent {
}
