/*
 * Test helpers shared by the energy arrays and event log tests. connect types the StandInMeter's
 * port, address and password into the TCP form and returns the screen the connect starts, and open
 * clicks a row by its text and returns the next screen. next and waitUntil pump the Robolectric
 * main looper while background work posts back, and table, texts, find and findType walk a view
 * tree depth-first to read what a screen shows.
 */
package ru.quaririx.monitor.ui.energyarrays;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.modem.core.BaseHandler;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTcpView;
import standin.StandInMeter;

/**
 * The way the user reaches the energy arrays, event logs and load profile: the TCP form connects
 * to the stand-in meter on 127.0.0.1, the device screen opens, and a row of it is clicked.
 */
public final class LogsTestSupport {
    /**
     * Only static helpers; no instances.
     */
    private LogsTestSupport() {
    }

    /** Connects over the TCP form and returns the device screen (the meter's functions). */
    public static Activity connect(StandInMeter meter) throws Exception {
        // Clears the shared static session before connecting, so nothing of an earlier one is left
        // in it.
        BaseHandler.session = null;
        // Port 0 lets startTcp take a free port, which it returns for the form.
        int port = meter.startTcp(0);
        Activity form = Robolectric.buildActivity(ConnectionSettingsTcpView.class).setup().get();
        type(form, R.id.phone_layout, "127.0.0.1");
        type(form, R.id.line_layout, String.valueOf(port));
        type(form, R.id.value_window_layout, "1500");
        type(form, R.id.read_window_layout, "1");
        type(form, R.id.input_layout_meter_address, String.valueOf(meter.address));
        type(form, R.id.input_layout_password, meter.password);
        form.findViewById(R.id.sendNumber).performClick();
        // Allows ten seconds for the connect to start the device screen.
        return next(form, 10000);
    }

    /** Clicks the row with this text and returns the screen it opens. */
    public static Activity open(Activity from, String rowText) throws Exception {
        View row = find(from.getWindow().getDecorView(), rowText);
        assertNotNull("no row " + rowText, row);
        // Climbs from the matching text view to its nearest clickable ancestor, since a list row
        // may take clicks on its container; at the root it clicks whatever it reached.
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        return next(from, 5000);
    }

    /** The activity that from started next, created and resumed. */
    public static Activity next(Activity from, long millis) throws Exception {
        // peek leaves the intent in place while polling; get then removes it, so a second call
        // sees only a later start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, millis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // asSubclass throws ClassCastException when the started class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles once before the first check so that already posted work runs; each later pass
        // sleeps 20 ms of real time for background threads, then idles again. The final assert
        // checks once more, so a condition that turns true at the deadline still passes.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The texts of the table under root: row 0 is the corner and the column headers, then one row per table row. */
    public static List<List<String>> table(View root) {
        // Takes the first TableLayout found depth-first; with none, the result is an empty list.
        // Every child is cast to TableRow and every cell to TextView.
        TableLayout grid = findType(root, TableLayout.class);
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; grid != null && r < grid.getChildCount(); r++) {
            TableRow line = (TableRow) grid.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < line.getChildCount(); c++) {
                cells.add(((TextView) line.getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }

    /** The password dialog of an access-level error: types the password and presses OK. */
    public static void enterPassword(String password) throws InterruptedException {
        // Waits up to ten seconds for a shown dialog that holds the password field, then fills it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(2131231404) != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(2131231404)).getEditText().setText(password);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** All visible texts under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static View find(View view, String text) {
        // Searches depth-first, parent before children, returning the first TextView whose text
        // equals this exactly; unlike collect, it also searches invisible views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T findType(View view, Class<T> type) {
        // The root itself counts when it matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the list holds only shown words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void type(Activity form, int layoutId, String text) {
        ((TextInputLayout) form.findViewById(layoutId)).getEditText().setText(text);
    }
}
