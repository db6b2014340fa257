/*
 * Tests the connection-kind chooser and the TCP form against a StandInMeter listening on a local
 * TCP port, started before and stopped after each test. Most tests fill the form through fill, tap
 * connect, then use waitFor to poll the main looper until the expected screen, dialog, toast or
 * database row appears, because the exchange with the meter runs in the background. The static
 * idle and waitFor helpers are also used by the USB and radio-modem tests. Saved connections are
 * checked with raw SQL on the Room database's open helper.
 */
package ru.quaririx.monitor.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTcpView;
import ru.quaririx.monitor.ui.connection.type.view.DeviceConnectionTypeView;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import ru.quaririx.monitor.ui.previouslyconnecteddevices.view.PreviouslyConnectedDeviceView;
import standin.StandInMeter;

/** The connection kind chooser and the TCP connection, against the stand-in meter on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTcpTest {
    private StandInMeter meter;
    private int port;

    @Before
    public void startMeter() throws Exception {
        meter = new StandInMeter();
        // Given 0, the meter returns the port it actually listens on, and every form in this class
        // is filled with that number.
        port = meter.startTcp(0);
    }

    @After
    public void stopMeter() throws Exception {
        meter.stopTcp();
    }

    @Test
    public void tappingTcpCardOpensItsForm() {
        DeviceConnectionTypeView chooser = Robolectric.buildActivity(DeviceConnectionTypeView.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.connection_type_list);
        // Layout is forced so the list binds its view holders. Of the five connection kinds, the
        // TCP/IP card sits at position 3.
        layout(list);
        assertEquals(5, list.getAdapter().getItemCount());
        View tcp = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("TCP/IP", ((TextView) tcp.findViewById(R.id.connection_type_title)).getText().toString());
        tcp.performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ConnectionSettingsTcpView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectReadsMeterSavesConnectionAndOpensDevice() {
        ConnectionSettingsTcpView form = openForm();
        fill(form, "127.0.0.1", String.valueOf(port), "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        Intent next = waitForStart(form);
        assertEquals(DeviceOpportunitiesView.class.getName(), next.getComponent().getClassName());
        // The row may land after the next screen starts, so the count is polled until it is 1. Its
        // type must then be "TCP", and host, port and comment must match what fill entered.
        waitFor(() -> savedRows() == 1);
        try (Cursor c = AppDatabase.getInstance(form).getOpenHelper().getReadableDatabase()
                .query("SELECT device_connection_type, ip_or_domain, port, comment FROM device_connection_settings")) {
            c.moveToFirst();
            assertEquals("TCP", c.getString(0));
            assertEquals("127.0.0.1", c.getString(1));
            assertEquals(port, c.getInt(2));
            assertEquals("Щит 3", c.getString(3));
        }
    }

    @Test
    public void replyInTwoPacketsIsReadWhole() {
        // replyGapMs makes the meter send its reply in two parts 200 ms apart. The client must
        // read on until the whole reply has come for the connection to succeed.
        meter.replyGapMs = 200;
        ConnectionSettingsTcpView form = openForm();
        fill(form, "127.0.0.1", String.valueOf(port), "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(form).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() {
        ConnectionSettingsTcpView form = openForm();
        // All connection fields are empty and the password has two digits. Validation must mark
        // each of the four fields, send no frame to the meter and leave the button enabled.
        fill(form, "", "", "", "12");
        form.findViewById(R.id.sendNumber).performClick();
        idle();
        assertNotNull(((TextInputLayout) form.findViewById(R.id.phone_layout)).getError());
        assertNotNull(((TextInputLayout) form.findViewById(R.id.line_layout)).getError());
        assertNotNull(((TextInputLayout) form.findViewById(R.id.input_layout_meter_address)).getError());
        assertNotNull(((TextInputLayout) form.findViewById(R.id.input_layout_password)).getError());
        assertTrue(meter.requests.isEmpty());
        assertTrue(form.findViewById(R.id.sendNumber).isEnabled());
    }

    @Test
    public void wrongPasswordAsksForItAndTheRightOneConnects() {
        ConnectionSettingsTcpView form = openForm();
        // The meter accepts 111111 but not 333333, so the form asks again in a dialog. Entering
        // 111111 there, in the field found by its raw resource id, completes the connection.
        fill(form, "127.0.0.1", String.valueOf(port), "1", "333333");
        form.findViewById(R.id.sendNumber).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout password = dialog.findViewById(2131231404);
        password.getEditText().setText("111111");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = waitForStart(form);
        assertEquals(DeviceOpportunitiesView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nothingListeningShowsErrorAndKeepsFormUsable() throws Exception {
        // The listener is stopped before the form opens, so nothing answers on the saved port. The
        // failure must show as a toast, re-enable the button and start no screen.
        meter.stopTcp();
        ConnectionSettingsTcpView form = openForm();
        fill(form, "127.0.0.1", String.valueOf(port), "1", "111111");
        Button connect = form.findViewById(R.id.sendNumber);
        connect.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        waitFor(connect::isEnabled);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void savedConnectionOnStartScreenOpensFilledFormThatConnects() {
        // A first successful connection saves the row that the start screen will list.
        ConnectionSettingsTcpView first = openForm();
        fill(first, "127.0.0.1", String.valueOf(port), "1", "111111");
        first.findViewById(R.id.sendNumber).performClick();
        waitForStart(first);
        waitFor(() -> savedRows() == 1);

        PreviouslyConnectedDeviceView start = Robolectric.buildActivity(PreviouslyConnectedDeviceView.class).setup().get();
        // The start screen's presenter creates its adapter asynchronously, so both the adapter and
        // the single card are polled for before the layout and the click.
        waitFor(() -> start.presenter.adapter != null);
        RecyclerView cards = start.findViewById(R.id.history_list);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        layout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The card click's intent is handed to a new form, which must come back filled from the
        // saved row: host, port, address and comment are compared. Connecting from it must again
        // reach the device screen.
        ConnectionSettingsTcpView form = Robolectric.buildActivity(ConnectionSettingsTcpView.class, intent).setup().get();
        assertEquals("127.0.0.1", text(form, R.id.phone_layout));
        assertEquals(String.valueOf(port), text(form, R.id.line_layout));
        assertEquals("1", text(form, R.id.input_layout_meter_address));
        assertEquals("Щит 3", text(form, R.id.connection_comment_layout));
        form.findViewById(R.id.sendNumber).performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(form).getComponent().getClassName());
    }

    /**
     * Reads the text inside the TextInputLayout with the given id; the overload below writes it.
     */
    private static String text(Activity form, int layoutId) {
        return ((TextInputLayout) form.findViewById(layoutId)).getEditText().getText().toString();
    }

    private static ConnectionSettingsTcpView openForm() {
        return Robolectric.buildActivity(ConnectionSettingsTcpView.class).setup().get();
    }

    /**
     * Fills every TCP field. The two window fields always get 1000 and 2, and the comment is
     * always "Щит 3", which the saved-row checks expect back.
     */
    private static void fill(Activity form, String host, String port, String address, String password) {
        text(form, R.id.phone_layout, host);
        text(form, R.id.line_layout, port);
        text(form, R.id.value_window_layout, "1000");
        text(form, R.id.read_window_layout, "2");
        text(form, R.id.input_layout_meter_address, address);
        text(form, R.id.input_layout_password, password);
        text(form, R.id.connection_comment_layout, "Щит 3");
    }

    private static void text(Activity form, int layoutId, String value) {
        ((TextInputLayout) form.findViewById(layoutId)).getEditText().setText(value);
    }

    /**
     * Counts the rows in device_connection_settings with raw SQL on Room's open helper, taking the
     * application from RuntimeEnvironment instead of an activity.
     */
    private static int savedRows() {
        try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM device_connection_settings")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Measures the view at exactly 720 by 1280 pixels and lays it out at that size, which is
     * enough for a RecyclerView to create and bind its visible rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs every task queued on Robolectric's paused main looper, so work posted from background
     * threads reaches the views.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls condition for up to 10 s. Each round first idles the main looper so results posted
     * from background threads are applied, then checks the condition, then sleeps 20 ms. An
     * interrupt during the sleep becomes an AssertionError, and a timeout fails the test, so
     * callers need no return value.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
        fail("condition not met in 10 s");
    }
}
