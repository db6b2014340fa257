package ru.quaririx.monitor.ui.timesync.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.FrameDataTripleBase;
import app.device3.TimeSyncHandler;
import app.ui.dispatch.TimeSyncPresenter;
import ru.quaririx.monitor.R;

/**
 * Time sync: the meter's clock against the phone's, read about once a second.
 */
public class TimeSyncView extends AppCompatActivity {

    public TimeSyncPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameDataTripleBase binding = DataBindingUtil.setContentView(this, R.layout.activity_time_sync);
        TimeSyncPresenter frameData = new TimeSyncPresenter(this);
        frameData.handler = new TimeSyncHandler(this);
        frameData.refreshHandler = frameData.handler;
        frameData.frameBinding = binding;
        presenter = frameData;
        setSupportActionBar(findViewById(R.id.toolbar));
        presenter.initViews();
    }

    @Override
    public final void onBackPressed() {
        // The polling stops and the handler's work in flight ends before the activity finishes.
        presenter.dispose();
        presenter.handler.dispose();
        super.onBackPressed();
    }
}
