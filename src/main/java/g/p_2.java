package g;

import androidx.appcompat.app.AppCompatDelegate;

/** The app's name for AppCompat's AppCompatDelegate, of which the screens use the night mode switch. */
public final class p_2 {

    private p_2() {
    }

    /** AppCompatDelegate.setDefaultNightMode: 1 is MODE_NIGHT_NO, 2 is MODE_NIGHT_YES. */
    public static void m(final int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
