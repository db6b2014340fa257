package ru.quaririx.monitor.ui.tariffschedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.device.protocol.ProtocolSession;
import app.modem.core.BaseHandler;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import standin.StandInMeter;
import usb.TcpConnection;

/**
 * The link to the stand-in meter over TCP on 127.0.0.1 as a connected session leaves it, and the
 * step from the device's functions list into one of the time and tariff screens.
 */
public final class MeterLink {
    private MeterLink() {
    }

    /** A stand-in meter on a free port and the app's session to it (address 1, its password). */
    public static StandInMeter connect() throws Exception {
        StandInMeter meter = new StandInMeter();
        TcpConnection connection = new TcpConnection();
        connection.host = "127.0.0.1";
        connection.port = meter.startTcp(0);
        connection.bufferSize = 2000;
        connection.retryCount = 2;
        connection.connect();
        ProtocolSession session = new ProtocolSession(null);
        session.connection = connection;
        session.state = 2;
        session.address = (byte) meter.address;
        session.dataBuffer = meter.password.getBytes(StandInMeter.WIN1251);
        BaseHandler.session = session;
        return meter;
    }

    /** Opens the device's functions list, taps the row with the title and builds what it starts. */
    public static <T extends Activity> T open(Class<T> screen, int title) {
        DeviceOpportunitiesView list = Robolectric.buildActivity(DeviceOpportunitiesView.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.opportunities_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        String text = list.getString(title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        Intent next = shadowOf(list).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("not started: " + screen.getSimpleName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the main looper until the condition holds (background answers post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
