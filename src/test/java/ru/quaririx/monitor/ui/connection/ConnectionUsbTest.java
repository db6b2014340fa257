/*
 * Tests the RS-485 and optical-probe forms with a StandInMeter reached through a USB serial
 * adapter, which attachDevice registers with Android's UsbManager before each test. detach clears
 * the static StandInMeter.usbMeter afterwards so it cannot reach other tests. Each test picks the
 * adapter, fills the address and password, taps connect and polls with ConnectionTcpTest.waitFor
 * for the next screen, a dialog or the saved connection type. The static helpers pickAdapter,
 * fill, savedType and layout are shared with ConnectionRadioModemTest, which calls attachDevice
 * through an instance of this class.
 */
package ru.quaririx.monitor.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quaririx.monitor.ui.connection.ConnectionTcpTest.idle;
import static ru.quaririx.monitor.ui.connection.ConnectionTcpTest.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.modem.protocol.CommandCode;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsOidView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRsView;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import ru.quaririx.monitor.ui.previouslyconnecteddevices.view.PreviouslyConnectedDeviceView;
import standin.StandInMeter;

/** RS-485 converter and optical probe: the USB stand-in's port carries the frames to the stand-in meter. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionUsbTest {
    private StandInMeter meter;

    @Before
    public void attach() {
        meter = new StandInMeter();
        attachDevice(meter);
    }

    /** Wires the meter to the USB stand-in and attaches one serial adapter to Android's UsbManager. */
    void attachDevice(StandInMeter meter) {
        // The meter goes into a static field shared by every test in the process, which is why
        // detach sets it back to null.
        StandInMeter.usbMeter = meter;
        // The product name "USB-RS485" is the entry pickAdapter looks for, and getSerial answers
        // "A1", the same serial given to the builder.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0,
                "FTDI", "USB-RS485", "1.0", new UsbConfiguration[0], "A1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "A1";
                    }
                });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The second argument grants permission for the device, so the forms can open it without
        // asking.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
    }

    @After
    public void detach() {
        StandInMeter.usbMeter = null;
    }

    @Test
    public void rsConnectReadsMeterSavesAndOpensDevice() {
        ConnectionSettingsRsView form = Robolectric.buildActivity(ConnectionSettingsRsView.class).setup().get();
        pickAdapter(form, "USB-RS485");
        fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        Intent next = waitForStart(form);
        assertEquals(DeviceOpportunitiesView.class.getName(), next.getComponent().getClassName());
        waitFor(() -> "RS_485".equals(savedType()));
    }

    @Test
    public void savedRsConnectionOpensFilledFormThatConnects() {
        // Reuses the RS test to get one saved RS_485 row, then opens that row from the start
        // screen.
        rsConnectReadsMeterSavesAndOpensDevice();
        PreviouslyConnectedDeviceView start = Robolectric.buildActivity(PreviouslyConnectedDeviceView.class).setup().get();
        waitFor(() -> start.presenter.adapter != null);
        RecyclerView cards = start.findViewById(R.id.history_list);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        layout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        ConnectionSettingsRsView form = Robolectric.buildActivity(ConnectionSettingsRsView.class, intent).setup().get();
        // The reopened form must show 9600 in the frequency field and address 1. The adapter is
        // picked again before connecting.
        assertEquals("9600", ((TextView) form.findViewById(R.id.input_frequency_air)).getText().toString());
        assertEquals("1", ((TextInputLayout) form.findViewById(R.id.input_layout_meter_address)).getEditText().getText().toString());
        pickAdapter(form, "USB-RS485");
        form.findViewById(R.id.sendNumber).performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(form).getComponent().getClassName());
    }

    @Test
    public void opticalProbeWakesSleepingMeterWithAlertSequence() {
        // The meter starts asleep and the alert sequence switch is turned on. Connecting must
        // still reach the device screen and save an OID row.
        meter.asleep = true;
        ConnectionSettingsOidView form = Robolectric.buildActivity(ConnectionSettingsOidView.class).setup().get();
        pickAdapter(form, "USB-RS485");
        fill(form, "1", "111111");
        ((android.widget.CompoundButton) form.findViewById(R.id.alert_sequence_switch)).setChecked(true);
        form.findViewById(R.id.sendNumber).performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(form).getComponent().getClassName());
        waitFor(() -> "OID".equals(savedType()));
    }

    /** The probe's link test is answered but the request never is: the re-requests stop at their limit (3). */
    @Test
    public void unansweredRequestStopsAtTheReRequestLimit() {
        // With the serial-number request never answered, four such frames are expected: the first
        // send plus three re-requests. A frame is matched when its byte 1 equals the command's
        // first code byte.
        meter.unanswered = CommandCode.SERIAL_NUM_AND_DATE_RELEASE;
        ConnectionSettingsOidView form = Robolectric.buildActivity(ConnectionSettingsOidView.class).setup().get();
        pickAdapter(form, "USB-RS485");
        fill(form, "1", "111111");
        ((android.widget.CompoundButton) form.findViewById(R.id.alert_sequence_switch)).setChecked(true);
        form.findViewById(R.id.sendNumber).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, meter.requests.stream().filter(f -> f[1] == CommandCode.SERIAL_NUM_AND_DATE_RELEASE.code[0]).count());
    }

    @Test
    public void silentMeterEndsInErrorDialog() {
        meter.silent = true;
        ConnectionSettingsOidView form = Robolectric.buildActivity(ConnectionSettingsOidView.class).setup().get();
        pickAdapter(form, "USB-RS485");
        fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // At least two frames must have been sent before the error dialog, and the button must be
        // enabled again afterwards.
        assertTrue(meter.requests.size() >= 2);
        waitFor(() -> form.findViewById(R.id.sendNumber).isEnabled());
    }

    @Test
    public void missingAdapterShowsErrorAndSendsNothing() {
        ConnectionSettingsRsView form = Robolectric.buildActivity(ConnectionSettingsRsView.class).setup().get();
        // No adapter is picked and the address is empty, so the address field must show an error
        // and no frame may be sent.
        fill(form, "", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        idle();
        assertNotNull(((TextInputLayout) form.findViewById(R.id.input_layout_meter_address)).getError());
        assertTrue(meter.requests.isEmpty());
    }

    /**
     * Waits until the adapter dropdown holds two entries and checks that the first is name. It
     * then selects that entry by calling the item click listener directly at position 0. A
     * throwaway ListView with the same adapter is passed as the parent, because the popup list
     * never opens in the test.
     */
    static void pickAdapter(Activity form, String name) {
        AutoCompleteTextView devices = form.findViewById(R.id.comment);
        waitFor(() -> devices.getAdapter().getCount() == 2);
        assertEquals(name, devices.getAdapter().getItem(0));
        devices.setText(name);
        ListView list = new ListView(form);
        list.setAdapter(devices.getAdapter());
        devices.getOnItemClickListener().onItemClick(list, null, 0, 0);
    }

    /**
     * Sets only the meter address and password fields.
     */
    static void fill(Activity form, String address, String password) {
        ((TextInputLayout) form.findViewById(R.id.input_layout_meter_address)).getEditText().setText(address);
        ((TextInputLayout) form.findViewById(R.id.input_layout_password)).getEditText().setText(password);
    }

    /**
     * Returns the connection type of the first saved row, or null while the table is empty, so it
     * can be polled until the save lands.
     */
    static String savedType() {
        try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT device_connection_type FROM device_connection_settings")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The same forced 720 by 1280 layout as in ConnectionTcpTest, needed before asking a
     * RecyclerView for a view holder.
     */
    static void layout(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * The same one-element-array polling as in the other test classes: returns the first activity
     * the form starts.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
