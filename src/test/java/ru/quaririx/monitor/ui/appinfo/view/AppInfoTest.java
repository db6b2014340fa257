/*
 * Drives the About screen under Robolectric while the start screen is open behind it. It reads
 * every visible text, taps the mode row, then checks the saved theme setting and the global night
 * mode. It also checks that both screens were recreated and that the toolbar's back arrow finishes
 * the screen. The night mode set through AppCompatDelegate is process-wide, so lightAgain puts it
 * back to MODE_NIGHT_NO after the test and later tests start in light mode.
 */
package ru.quaririx.monitor.ui.appinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.previouslyconnecteddevices.view.PreviouslyConnectedDeviceView;

/** The About screen: versions, and the mode row that switches the light/dark theme. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @After
    public void lightAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView that isShown.
     * isShown needs the view and each of its ancestors to be visible, so a text inside a hidden
     * row is left out.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void showsVersionsAndSwitchesTheTheme() throws InterruptedException {
        // The start screen stays behind the About screen and is recreated with it.
        ActivityController<PreviouslyConnectedDeviceView> start = Robolectric.buildActivity(PreviouslyConnectedDeviceView.class).setup();
        PreviouslyConnectedDeviceView startBefore = start.get();
        ActivityController<AppInfoView> controller = Robolectric.buildActivity(AppInfoView.class).setup();
        AppInfoView screen = controller.get();
        List<String> shown = texts(screen.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(List.of("Версия приложения", "2.8.8 (8373)", "Версия базы данных", "4",
                "Светлая тема", "Находится в разработке")));

        // Clicking the row must switch light to dark. Once the main looper has run the queued
        // work, the preference holds the string "True" and the default night mode is
        // MODE_NIGHT_YES.
        screen.findViewById(R.id.about_mode_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("True", screen.getSharedPreferences("app_settings", 0).getString("app_theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The night mode change recreates the screen, which shows the new mode.
        AppInfoView recreated = controller.get();
        assertTrue(recreated != screen);
        assertTrue(texts(recreated.findViewById(android.R.id.content)).contains("Тёмная тема"));
        assertTrue(start.get() != startBefore);
        // The start screen loads its list in the background, so this polls up to 300 times with 20
        // ms sleeps, about 6 s, until its presenter has an adapter. No connection was saved in
        // this test, so the empty view must then be visible.
        for (int i = 0; i < 300 && start.get().presenter.adapter == null; ++i) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, start.get().findViewById(R.id.history_empty_view).getVisibility());

        // The toolbar's back arrow leaves the screen.
        ViewGroup toolbar = recreated.findViewById(R.id.toolbar);
        // The navigation arrow is not looked up by id: every ImageButton child of the toolbar is
        // clicked, and the arrow is expected to be one of them.
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(recreated.isFinishing());
    }
}
