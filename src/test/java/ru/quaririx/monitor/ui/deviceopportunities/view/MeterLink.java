package ru.quaririx.monitor.ui.deviceopportunities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.modem.core.BaseHandler;
import com.google.android.material.textfield.TextInputLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTcpView;
import standin.StandInMeter;
import usb.TcpConnection;

/**
 * Test support: the stand-in meter on a local TCP port, joined through the app's TCP form, then the
 * opportunities screen that the connect opens and its items.
 */
public final class MeterLink {

    private MeterLink() {
    }

    /** The opportunities screen's intent that the last connect started. */
    private static Intent opened;

    /**
     * Starts a stand-in meter on a free local port and connects to it through the TCP form (address 1,
     * password 111111), which opens the opportunities screen.
     */
    public static StandInMeter connect() throws Exception {
        StandInMeter meter = new StandInMeter();
        int port = meter.startTcp(0);
        ConnectionSettingsTcpView form = Robolectric.buildActivity(ConnectionSettingsTcpView.class).setup().get();
        fill(form, R.id.phone_layout, "127.0.0.1");
        fill(form, R.id.line_layout, String.valueOf(port));
        fill(form, R.id.value_window_layout, "1500");
        fill(form, R.id.read_window_layout, "1");
        fill(form, R.id.input_layout_meter_address, "1");
        fill(form, R.id.input_layout_password, "111111");
        form.findViewById(R.id.sendNumber).performClick();
        waitFor("the connect", () -> (opened = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(DeviceOpportunitiesView.class.getName(), opened.getComponent().getClassName());
        return meter;
    }

    private static void fill(Activity form, int layoutId, String value) {
        ((TextInputLayout) form.findViewById(layoutId)).getEditText().setText(value);
    }

    /** The opportunities screen that the connect opened. */
    public static DeviceOpportunitiesView opportunities() {
        return Robolectric.buildActivity(DeviceOpportunitiesView.class, opened).setup().get();
    }

    /** Taps the item with this title and returns the intent it starts. */
    public static Intent tap(DeviceOpportunitiesView view, String title) {
        RecyclerView list = view.findViewById(R.id.opportunities_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); ++i) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder.itemView.findViewById(R.id.opportunity_title);
            if (title.contentEquals(text.getText())) {
                holder.itemView.performClick();
                Intent next = shadowOf(view).getNextStartedActivity();
                assertNotNull(next);
                return next;
            }
        }
        fail("no item " + title);
        return null;
    }

    /** Connects, opens the opportunities screen, taps the item and starts its screen. */
    public static <T extends Activity> T open(Class<T> screen, String title) {
        Intent next = tap(opportunities(), title);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (background reads post back to it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the meter has had no request for 200 ms (a dropped read still ends the frame it is sending). */
    public static void waitForQuietMeter(StandInMeter meter) {
        long[] seen = {-1, 0};
        waitFor("a quiet meter", () -> {
            long now = System.currentTimeMillis();
            if (meter.requests.size() != seen[0]) {
                seen[0] = meter.requests.size();
                seen[1] = now;
            }
            return now - seen[1] >= 200;
        });
    }

    /** Waits for a shown dialog that holds this text. */
    public static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor("dialog " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                found[0] = dialog;
                return true;
            }
            return false;
        });
        return found[0];
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Types the password into the access-level dialog and confirms it. */
    public static void enterPassword(Dialog dialog, String password) {
        com.google.android.material.textfield.TextInputLayout layout = dialog.findViewById(R.id.password_input_layout);
        layout.getEditText().setText(password);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The session the connect left behind. */
    public static TcpConnection connection() {
        return BaseHandler.session.connection;
    }
}
