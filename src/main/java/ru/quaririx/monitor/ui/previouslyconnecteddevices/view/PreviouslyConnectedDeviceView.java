/*
 * Entry list of saved devices. It builds a MainFragment presenter over a SavedDeviceRepository and
 * hands it the tab layout, pager, fab and holiday animation view from this layout. The animation
 * shows only inside a December–January window computed from the static clock. The repository's
 * devices LiveData is mapped through ConnectionTabMapper and observed by a TabsObserver tied to
 * the activity's lifecycle. The options menu opens a reset confirmation dialog or the app info
 * screen.
 */
package ru.quaririx.monitor.ui.previouslyconnecteddevices.view;

import app.listener.TabsObserver;
import app.listener.ClickListener;

import app.settings.DialogButtonListener;

import timeline.ConnectionTabMapper;
import timeline.SavedDeviceRepository;

import app.settings.DialogDismissListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.Clock;
import java.util.Calendar;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.appinfo.view.AppInfoView;

import app.ui2.MainFragment;

public class PreviouslyConnectedDeviceView extends AppCompatActivity {

    public MainFragment presenter;
    /** The clock the holiday season is checked against; tests set a fixed one. */
    public static Clock clock = Clock.systemDefaultZone();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The list pages are rebuilt from the database each time; restored pages would come back
        // without their lists (a theme switch recreates this screen).
        super.onCreate(null);

        setContentView(R.layout.previously_connected_device);

        setSupportActionBar(findViewById(R.id.toolbar));
        MainFragment mainFragment = new MainFragment(this);
        mainFragment.repository = new SavedDeviceRepository(getApplicationContext());
        presenter = mainFragment;
        // These lookups work only because setContentView above has already inflated the layout.
        mainFragment.tabLayout = mainFragment.activity.findViewById(R.id.tab_layout);
        mainFragment.viewPager = mainFragment.activity.findViewById(R.id.view_pager);
        mainFragment.fab = mainFragment.activity.findViewById(R.id.fab);
        mainFragment.animationView = mainFragment.activity.findViewById(R.id.holiday_animation);

        // the holiday animation is shown between December 14 and January 16
        Calendar now = Calendar.getInstance();
        // Every Calendar below starts from clock.millis(), so a fixed test clock controls all of
        // them. The later set() calls replace only year, month and day and keep that time of day.
        now.setTimeInMillis(clock.millis());
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        Calendar seasonStart = Calendar.getInstance();
        seasonStart.setTimeInMillis(clock.millis());
        // Early January belongs to the season that began the previous December. For example,
        // January 10, 2025 gives a start of December 14, 2024, while January 20, 2025 gives
        // December 14, 2025.
        if (month == Calendar.JANUARY && now.get(Calendar.DAY_OF_MONTH) < 16) {
            seasonStart.set(year - 1, Calendar.DECEMBER, 14);
        } else {
            seasonStart.set(year, Calendar.DECEMBER, 14);
        }
        Calendar seasonEnd = Calendar.getInstance();
        seasonEnd.setTimeInMillis(clock.millis());
        // For months other than December and January, seasonEnd stays at the current instant.
        // now.before(seasonEnd) is then false and the animation is hidden.
        if (month == Calendar.DECEMBER) {
            seasonEnd.set(year + 1, Calendar.JANUARY, 16);
        }
        if (month == Calendar.JANUARY) {
            seasonEnd.set(year, Calendar.JANUARY, 16);
        }
        // Both ends are exclusive. On December 14 the start's time of day equals or trails the
        // current instant, and on January 16 the start moves to the coming December. For example,
        // December 20, 2024 (start December 14, 2024, end January 16, 2025) shows the animation,
        // so it runs from December 15 to January 15.
        if (now.after(seasonStart) && now.before(seasonEnd)) {
            mainFragment.animationView.setVisibility(View.VISIBLE);
            mainFragment.animationView.playAnimation();
        } else {
            mainFragment.animationView.setVisibility(View.GONE);
        }

        LiveData devices = mainFragment.repository.devices;
        ConnectionTabMapper mapper = new ConnectionTabMapper();
        // Every new devices value is passed through the mapper. The observer is tied to the
        // activity's lifecycle, so it stops receiving tab data once the activity is destroyed.
        LiveData mapped = Transformations.map(devices, mapper);
        mapped.observe(mainFragment.activity, new TabsObserver(2, mainFragment));
        mainFragment.fab.setOnClickListener(new ClickListener(11, mainFragment));


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // setCancelable(false) means the reset dialog closes only through its two buttons, not by
        // Back or by tapping outside it.
        if (id == R.id.action_reset) {

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(presenter.activity);
            builder.setCancelable(false);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.reset_summary);
            DialogButtonListener positive = new DialogButtonListener(4, presenter);
            builder.setPositiveButton(R.string.yes, positive);
            DialogDismissListener negative = new DialogDismissListener(11);
            builder.setNegativeButton(R.string.back, negative);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // The two checks are independent ifs, and every item then falls through to the superclass
        // handler.
        if (id == R.id.action_about) {
            Context context = presenter.activity;
            context.startActivity(new Intent(context, AppInfoView.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
