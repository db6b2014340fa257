/*
 * Launch router with no layout of its own. On API 30 and below it opens the animated splash, and
 * on newer versions it opens the saved-devices list directly.
 */
package ru.quaririx.monitor.ui.splashscreen.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaririx.monitor.ui.previouslyconnecteddevices.view.PreviouslyConnectedDeviceView;

public class SplashScreenView extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            //play the splash animation if API version <= 30;
            Intent complete0 = new Intent(this, SplashScreenAnimationView.class);
            startActivity(complete0);
        }else{
            //previously connected devices
            Intent complete1 = new Intent(this, PreviouslyConnectedDeviceView.class);
            startActivity(complete1);
        }

        // finish() runs on both branches, so this activity is removed and Back from the next
        // screen does not return to it.
        finish();
    }
}
