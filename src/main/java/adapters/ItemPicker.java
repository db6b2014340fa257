package adapters;

/** The app's name for app.adapter.ItemPicker, the list of Notice rows. */
public class ItemPicker extends app.adapter.ItemPicker {
}
