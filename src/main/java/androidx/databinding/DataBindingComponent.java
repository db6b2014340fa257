package androidx.databinding;

/**
 * The binding component interface that the data binding build normally generates. The app binds no
 * adapters through a component, so it declares nothing.
 */
public interface DataBindingComponent {
}
