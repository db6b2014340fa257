package app.ui2;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.ui.history.SettingsHost;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import records.CommandRecord;

import timeline.TimelineAdapter;

import tabs.TabAdapter;

import util.Constants;

import ui.screens.ActivityScreen;

import java.io.UnsupportedEncodingException;

public final class MainFragment extends ActivityScreen implements SettingsHost {
    public TimelineAdapter repository;
    public TabAdapter adapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FloatingActionButton fab;
    public LottieAnimationView animationView;

    public MainFragment(AppCompatActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Copies the record into an ExportData, converting numeric fields to strings, and attaches it
     * to the intent under "WITH_DATA_KEY".
     */
    public static void putDataExtra(Intent intent, CommandRecord commandRecord) {
        ExportData exportData = new ExportData();
        exportData.address2 = String.valueOf(commandRecord.entity.address2);
        exportData.address3 = String.valueOf(commandRecord.entity.address3);
        exportData.address4 = String.valueOf(commandRecord.entity.address4);
        exportData.address1 = String.valueOf(commandRecord.entity.address1);
        exportData.timeout = String.valueOf(commandRecord.entity.timeout);
        exportData.retries = String.valueOf(commandRecord.entity.retries);
        exportData.delay = String.valueOf(commandRecord.entity.delay);
        exportData.name = commandRecord.entity.name;
        exportData.port = String.valueOf(commandRecord.entity.port);
        // Example: a code byte of 0xF0 reads as -16 and is exported as "240".
        int byteValue = commandRecord.response.code.byteValue();
        char[] hexChars = Constants.HEX_CHARS;
        // The code byte is stored signed; report it as an unsigned value.
        exportData.code = String.valueOf(byteValue < 0 ? byteValue + 256 : byteValue);
        byte[] payload = commandRecord.response.payload;
        String s = null;
        // The payload bytes are decoded as Windows-1251. If the runtime lacks that charset, the
        // text "000000" is exported instead.
        try {
            s = new String(payload, "Windows-1251");
        } catch (UnsupportedEncodingException ex) {
            s = new String("000000");
        }
        exportData.payload = s;
        exportData.checksum = Constants.toHexString(commandRecord.response.crc);
        exportData.note = commandRecord.entity.note;
        intent.putExtra("WITH_DATA_KEY", exportData);
    }


}
