package K;

import androidx.room.RoomOpenHelper;

/** The app's name for Room's RoomOpenHelper.ValidationResult: whether the schema matched, and the mismatch. */
public class g_2 extends RoomOpenHelper.ValidationResult {
    public g_2(boolean isValid, String expectedFoundMsg) {
        super(isValid, expectedFoundMsg);
    }
}
