/*
 * Follows the app's start as a chain. The launcher activity is built, and the main looper runs
 * until that activity starts another one or finishes. The started intent then builds the next
 * activity, for at most ten hops. The last screen is walked depth-first for its visible texts and
 * drawn into a bitmap.
 */
package ru.quaririx.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.quaririx.monitor.ui.splashscreen.view.SplashScreenView;

/**
 * Starts the manifest's launcher activity under Robolectric, follows every activity it starts,
 * then prints the visible texts of the screen in front and saves a PNG of it (target/screen.png).
 * Not a test (the name does not end in Test): {@link Launcher} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity front = Robolectric.buildActivity(SplashScreenView.class).setup().get();
        System.out.println("Запущено: " + front.getClass().getSimpleName());
        // At most ten hops, so a screen that keeps starting activities cannot loop forever; each
        // hop waits up to three seconds.
        for (int step = 0; step < 10; ++step) {
            settle(front, 3000);
            // getNextStartedActivity takes the intent off the queue, whereas settle only peeks, so
            // the intent settle stopped for is still here to be taken.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null) {
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            front = controller.setup().get();
            System.out.println("Запущено: " + front.getClass().getSimpleName());
        }
        settle(front, 3000);
        View root = front.getWindow().getDecorView();
        System.out.println("Экран: " + front.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's size; with the w360dp-h640dp-mdpi qualifiers one dp is
        // one pixel, so the image is about 360 by 640.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Снимок экрана: " + png.getAbsolutePath());
    }

    /** Runs the main looper, giving background work (database, animations) time to post back. */
    private static void settle(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Stops early once the activity is leaving or has queued another start, so the caller
            // can follow it without waiting out the full time.
            if (activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); ++i) {
                texts.add("[вкладка] " + tabs.getTabAt(i).getText());
            }
            // Tab titles come from the TabLayout itself and its children are not walked, so each
            // title appears once, marked as a tab.
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
