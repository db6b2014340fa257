/*
 * Holds the repository and main-screen widgets that the ui2 listeners reach through their owner
 * reference, and turns one saved record into an intent extra. putDataExtra copies the record's
 * settings and device fields into a ConnectionData as strings and stores it under a fixed key.
 */
package app.ui2;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.ui.history.SettingsHost;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import records.CommandRecord;

import timeline.SavedDeviceRepository;

import tabs.TabAdapter;

import app.util.Constants;

import model.ConnectionData;

import ui.screens.ActivityScreen;

import java.io.UnsupportedEncodingException;

public final class MainFragment extends ActivityScreen implements SettingsHost {
    /**
     * ConfirmClickListener and SaveClickListener read this at click time to build their tasks.
     */
    public SavedDeviceRepository repository;
    public TabAdapter adapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FloatingActionButton fab;
    public LottieAnimationView animationView;

    public MainFragment(AppCompatActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Copies the record into a ConnectionData, converting numeric fields to strings, and attaches
     * it to the intent under "WITH_DATA_KEY".
     */
    public static void putDataExtra(Intent intent, CommandRecord commandRecord) {
        ConnectionData exportData = new ConnectionData();
        exportData.address2 = String.valueOf(commandRecord.settings.baudRate);
        exportData.address3 = String.valueOf(commandRecord.settings.parity);
        exportData.address4 = String.valueOf(commandRecord.settings.waitingResponseTimeUsb);
        exportData.address1 = String.valueOf(commandRecord.settings.waitingResponseTimeTcp);
        exportData.timeout = String.valueOf(commandRecord.settings.systemTimeOut);
        exportData.retries = String.valueOf(commandRecord.settings.reRequestNumber);
        exportData.delay = String.valueOf(commandRecord.settings.alertSequence);
        exportData.name = commandRecord.settings.ipOrDomain;
        exportData.port = String.valueOf(commandRecord.settings.port);
        int byteValue = commandRecord.device.shortNetAddr.byteValue();
        // The code byte is stored signed; report it as an unsigned value.
        exportData.code = String.valueOf(byteValue < 0 ? byteValue + 256 : byteValue);
        byte[] payload = commandRecord.device.password;
        String s = null;
        try {
            // The password bytes are decoded as Windows-1251; the fallback string replaces them
            // only if that charset is unsupported.
            s = new String(commandRecord.device.password, "Windows-1251");
        } catch (UnsupportedEncodingException ex) {
            s = new String("000000");
        }
        exportData.payload = s;
        // The serial number is written through Constants.toHexString instead of as a decimal.
        exportData.checksum = Constants.toHexString(commandRecord.device.serialNum);
        exportData.note = commandRecord.settings.comment;
        // ConnectionData travels as a single extra, so a receiver reads it back with this same
        // key.
        intent.putExtra("WITH_DATA_KEY", exportData);
    }


}
