/*
 * Runs the radio-modem connection screens against a StandInMeter reached through the USB serial
 * adapter that ConnectionUsbTest attaches. Each test picks the "USB-RS485" adapter, fills address
 * 1 and password 111111, taps connect, then polls with ConnectionTcpTest.waitFor while the
 * connection works in the background. The outcome is read from the next started activity, the
 * latest dialog, the frames the meter recorded or the saved connection type. StandInMeter.usbMeter
 * is a static field, so detach clears it after each test.
 */
package ru.quaririx.monitor.ui.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quaririx.monitor.ui.connection.ConnectionTcpTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsScanRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTerminalView;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import standin.StandInMeter;

/** Radio modem search, connect through a found modem, the QR address, and the terminal. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRadioModemTest {
    private StandInMeter meter;

    @Before
    public void attach() {
        meter = new StandInMeter();
        // Two modems are queued for the search. foundModems and foundRssi are kept in step by
        // index, as the one-modem test shows by removing index 1 from both: 01020304 goes with -60
        // and 0A0B0C0D with -75.
        meter.foundModems.add(new byte[]{0x01, 0x02, 0x03, 0x04});
        meter.foundRssi.add(-60);
        meter.foundModems.add(new byte[]{0x0A, 0x0B, 0x0C, 0x0D});
        meter.foundRssi.add(-75);
        // attachDevice is an instance method, so a throwaway ConnectionUsbTest is made just to
        // call it. It sets the static usbMeter and registers the adapter with UsbManager.
        new ConnectionUsbTest().attachDevice(meter);
    }

    @After
    public void detach() {
        StandInMeter.usbMeter = null;
    }

    @Test
    public void searchListsFoundModemsAndTappingOneConnects() {
        ConnectionSettingsRadioModemView form = Robolectric.buildActivity(ConnectionSettingsRadioModemView.class).setup().get();
        ConnectionUsbTest.pickAdapter(form, "USB-RS485");
        ConnectionUsbTest.fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        // A search that finds modems opens the found-modem list rather than the device screen. The
        // list is then built from the very intent the form started.
        Intent found = waitForStart(form);
        assertEquals(ConnectionFoundRadioModemView.class.getName(), found.getComponent().getClassName());
        ConnectionFoundRadioModemView list = Robolectric.buildActivity(ConnectionFoundRadioModemView.class, found).setup().get();
        RecyclerView rows = list.findViewById(R.id.deviceList);
        // Without a measure and layout pass the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        ConnectionUsbTest.layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        // The second row shows the second modem's four bytes as uppercase hex: 0x0A 0x0B 0x0C 0x0D
        // gives "0A0B0C0D".
        assertEquals("0A0B0C0D", ((TextView) second.findViewById(R.id.found_device_address)).getText().toString());
        second.performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(list).getComponent().getClassName());
        // The saved row may land after the next screen has started, so its type is polled rather
        // than read once.
        waitFor(() -> "RADIO_MODEM".equals(ConnectionUsbTest.savedType()));
    }

    @Test
    public void scannedAddressIsWrittenToTheModemBeforeConnecting() {
        ConnectionSettingsRadioModemView form = Robolectric.buildActivity(ConnectionSettingsRadioModemView.class).setup().get();
        TextInputLayout address = form.findViewById(R.id.input_layout_end_icon);
        // The end icon of the address field starts the scan screen for a result.
        address.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        // Robolectric records a start-for-result in the plain started-activities queue as well, so
        // that entry is drained here. Otherwise waitForStart below would return the scan intent
        // instead of the device screen.
        shadowOf(form).getNextStartedActivity();
        assertEquals(ConnectionSettingsScanRadioModemView.class.getName(), scan.getComponent().getClassName());
        // The scanner's reply is faked. The field between the two '#' signs must appear in the
        // address field, and after connecting the meter must hold 01 02 03 04 as its long network
        // address, showing the address was written to the modem first.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1#0016909060#x"));
        waitFor(() -> "0016909060".contentEquals(address.getEditText().getText()));
        ConnectionUsbTest.pickAdapter(form, "USB-RS485");
        ConnectionUsbTest.fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(form).getComponent().getClassName());
        assertArrayEquals(new byte[]{0x01, 0x02, 0x03, 0x04}, meter.longNetAddress);
    }

    @Test
    public void silentModemEndsInErrorDialog() {
        // With the meter silent, nothing answers the search.
        meter.silent = true;
        ConnectionSettingsRadioModemView form = Robolectric.buildActivity(ConnectionSettingsRadioModemView.class).setup().get();
        ConnectionUsbTest.pickAdapter(form, "USB-RS485");
        ConnectionUsbTest.fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        // The search dialog gives way to the error dialog, and the button is released.
        waitFor(() -> form.findViewById(R.id.sendNumber).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void searchFindingOneModemEndsWithIt() {
        // Removing index 1 from both lists leaves only the first modem. The search still ends in
        // the list screen, now with one row.
        meter.foundModems.remove(1);
        meter.foundRssi.remove(1);
        ConnectionSettingsRadioModemView form = Robolectric.buildActivity(ConnectionSettingsRadioModemView.class).setup().get();
        ConnectionUsbTest.pickAdapter(form, "USB-RS485");
        ConnectionUsbTest.fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        Intent found = waitForStart(form);
        ConnectionFoundRadioModemView list = Robolectric.buildActivity(ConnectionFoundRadioModemView.class, found).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.deviceList)).getAdapter().getItemCount());
    }

    @Test
    public void busyModemIsAskedAgainAtMostFiveTimes() {
        // The meter answers six list reads as busy. A list read is counted as a request longer
        // than five bytes whose byte at index 5 is 0x4C. Six such frames mean the first ask plus
        // five repeats, after which the modem error appears and no screen opens.
        meter.listBusyReads = 6;
        ConnectionSettingsRadioModemView form = Robolectric.buildActivity(ConnectionSettingsRadioModemView.class).setup().get();
        ConnectionUsbTest.pickAdapter(form, "USB-RS485");
        ConnectionUsbTest.fill(form, "1", "111111");
        form.findViewById(R.id.sendNumber).performClick();
        String error = form.getString(R.string.errorConnectionWithModem);
        // The dialog is matched by its message text, because another dialog, such as the search
        // one, can be the latest while the retries run.
        waitFor(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && error.contentEquals(message.getText());
        });
        long listReads = meter.requests.stream().filter(f -> f.length > 5 && f[5] == 0x4C).count();
        assertEquals(6, listReads);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void terminalAsksForThePasswordThenConnectsThroughHostModem() {
        ConnectionSettingsTerminalView form = Robolectric.buildActivity(ConnectionSettingsTerminalView.class).setup().get();
        ConnectionUsbTest.pickAdapter(form, "USB-RS485");
        // No password is filled on the terminal form, so tapping connect opens a dialog asking for
        // it, and the button stays enabled while that dialog shows.
        form.findViewById(R.id.sendNumber).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(form.findViewById(R.id.sendNumber).isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(2131231404)).getEditText().setText("111111");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DeviceOpportunitiesView.class.getName(), waitForStart(form).getComponent().getClassName());
    }

    /**
     * Keeps the intent in a one-element array because a lambda can only capture effectively final
     * locals. It polls until the activity has started something and returns that intent.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
