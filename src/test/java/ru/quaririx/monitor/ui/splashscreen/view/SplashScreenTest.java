package ru.quaririx.monitor.ui.splashscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.quaririx.monitor.ui.previouslyconnecteddevices.view.PreviouslyConnectedDeviceView;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** SDK > 30 (the tests run at 35): the launcher goes straight to the start screen and closes. */
    @Test
    public void launcherOpensStartScreenAndFinishes() {
        SplashScreenView splash = Robolectric.buildActivity(SplashScreenView.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PreviouslyConnectedDeviceView.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** SDK <= 30 path: when the splash animation ends, the start screen opens and the splash closes. */
    @Test
    public void animationEndOpensStartScreen() throws InterruptedException {
        SplashScreenAnimationView splash = Robolectric.buildActivity(SplashScreenAnimationView.class).setup().get();
        // Robolectric leaves the window hidden from the app; a shown window lets the Lottie drawable play.
        splash.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        Intent next = null;
        // The Lottie file loads on a background thread; then the animation runs on the main looper.
        for (int i = 0; i < 200 && next == null; ++i) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(PreviouslyConnectedDeviceView.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
