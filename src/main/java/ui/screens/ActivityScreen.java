/*
 * A BaseScreen for an AppCompatActivity that adds no behaviour of its own.
 */
package ui.screens;

public abstract class ActivityScreen extends BaseScreen {

    public ActivityScreen(final androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
    }
}
