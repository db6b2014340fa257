/*
 * Wires the seasonal time screen: onCreate inflates the layout and builds a SeasonalTimePresenter
 * by hand. It gives the presenter the binding, a SeasonalTimeHandler as repository and a
 * SeasonRunnableMap that calls back into the same presenter. The presenter must be complete before
 * initViews runs. The refresh menu item asks it to load again, and leaving with Back tears it
 * down.
 */
package ru.quaririx.monitor.ui.seasonaltime.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.FrameDataQuadBase;
import app.device.SeasonalTimeHandler;
import app.settings.SeasonRunnableMap;
import app.settings.SeasonalTimePresenter;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

/**
 * Seasonal time: the meter's season, its automatic changeover and the two changeover moments.
 */
public class SeasonalTimeView extends AppCompatActivity {

    public SeasonalTimePresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameDataQuadBase binding = DataBindingUtil.setContentView(this, R.layout.activity_seasonal_time);
        SeasonalTimePresenter timeSettings = new SeasonalTimePresenter(this);
        timeSettings.binding = binding;
        timeSettings.repository = new SeasonalTimeHandler(this);
        timeSettings.seasonActions = new SeasonRunnableMap(timeSettings);
        presenter = timeSettings;
        setSupportActionBar(findViewById(R.id.toolbar));
        presenter.initViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.seasonal_time_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            View refresh = findViewById(R.id.refresh);
            // The refresh icon is disabled and set spinning before the load starts, so a further
            // tap on it has no effect while it stays disabled.
            BaseScreen.setViewsEnabled(false, refresh);
            BaseScreen.spin(refresh);
            presenter.loadData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // The presenter is disposed before its repository is closed, and only then does the
        // activity finish through the normal back handling.
        presenter.dispose();
        presenter.repository.close();
        super.onBackPressed();
    }
}
