package binding;

/**
 * Notified without arguments when a matching property id changes.
 */
public interface ChangeListener {
    void onChanged();
}
