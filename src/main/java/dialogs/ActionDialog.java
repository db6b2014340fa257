package dialogs;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The app's name for Material's BottomSheetDialog, the sheet of a saved connection's actions. */
public class ActionDialog extends BottomSheetDialog {
    public ActionDialog(Context context) {
        super(context);
    }
}
