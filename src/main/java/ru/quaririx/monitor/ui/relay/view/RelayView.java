/*
 * Relay status screen. It binds activity_relay to a StatusPresenter that reads through a
 * DeviceStatusReader, installs the toolbar and calls initViews. The relay menu item disables and
 * spins its own view, then calls initViews again to reload. Back and destruction each call dispose
 * on the presenter.
 */
package ru.quaririx.monitor.ui.relay.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.FrameDataRowsBindingBase;

import app.presenter.StatusPresenter;

import app.device2.DeviceStatusReader;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

public class RelayView extends AppCompatActivity {

    public StatusPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameDataRowsBindingBase binding = DataBindingUtil.setContentView(
                this, R.layout.activity_relay
        );

        StatusPresenter statusPresenter = new StatusPresenter(this);
        statusPresenter.repository = new DeviceStatusReader();

        presenter = statusPresenter;

        binding.setFrameData(presenter);
        // The binding is stored as the presenter's binding before initViews, which runs with it
        // in place.
        presenter.binding = binding;

        setSupportActionBar(findViewById(R.id.toolbar));

        presenter.initViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.relay_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The action view is found by the menu item's own id, disabled against repeated taps and
        // spun as a progress cue. initViews then reruns the same load as onCreate.
        if(item.getItemId() == R.id.relay_menu_item) {
            View vi = presenter.activity.findViewById(R.id.relay_menu_item);
            BaseScreen.setViewsEnabled(false, new View[]{vi});
            BaseScreen.spin(vi);
            presenter.initViews();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back is followed by onDestroy, so dispose runs twice on this path.
        presenter.dispose();
        super.onBackPressed();
    }

    @Override
    protected final void onDestroy() {
        // A screen destroyed without Back (rotation, up, the system) releases its presenter too.
        presenter.dispose();
        super.onDestroy();
    }
}
