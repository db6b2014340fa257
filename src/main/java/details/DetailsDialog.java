package details;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** The app's name for AppCompat's AppCompatDialog, the dialog of an event's details. */
public class DetailsDialog extends AppCompatDialog {
    public DetailsDialog(Context context) {
        super(context);
    }
}
