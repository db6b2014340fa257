/*
 * Shows the parameter profile screen. It binds activity_param_profile to a ReportFragment
 * presenter that holds two column headers, a StreamHandler repository and a type LiveData starting
 * at 1. It then installs the toolbar and calls initView. The toolbar's info item opens a hint
 * dialog. Back, Up and destruction each call dispose on the presenter, so leaving with Back or Up
 * and then being destroyed calls dispose twice on the same presenter.
 */
package ru.quaririx.monitor.ui.paramprofile.view;

import app.settings.DialogDismissListener;

import app.modem.StreamHandler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Arrays;

import app.databinding.ActivityParamProfileBinding;

import app.ui.report.ReportFragment;

import app.meter.MeterReader;

import ru.quaririx.monitor.R;

public class ParamProfileView extends AppCompatActivity {

    public ReportFragment presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityParamProfileBinding binding =  DataBindingUtil.setContentView(
                this, R.layout.activity_param_profile
        );

        ReportFragment screen = new ReportFragment(this);
        screen.headers = Arrays.asList("Время", "Статус*");
        screen.repository = new StreamHandler();
        // the instance is not kept
        new MeterReader();
        screen.typeLiveData = new MutableLiveData<>(1);

        presenter = screen;
        binding.setPresenter(presenter);
        // The binding is stored on the presenter before initView, together with the toolbar set
        // below, so initView starts with both in place.
        presenter.binding = binding;

        setSupportActionBar(findViewById(R.id.toolbar));

        presenter.initView();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.param_profile_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Only the info item opens a dialog. Every item, info included, still goes through the
        // superclass handler, whose result is returned.
        if(item.getItemId() == R.id.info) {
            LayoutInflater inflater =
                    (LayoutInflater) presenter.activity.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);

            // The layout is inflated with no parent because the dialog, not a view group, hosts
            // the hint view.
            final View dialogView = inflater.inflate(R.layout.param_profile_hint, null);

            AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder(
                    presenter.activity);

            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setTitle("Информация");
            // One DialogDismissListener serves the single OK button.
            DialogDismissListener dismissListener = new DialogDismissListener(4);
            alertDialogBuilder.setPositiveButton("OK", dismissListener);
            alertDialogBuilder.show();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        presenter.dispose();
        super.onBackPressed();
    }

    @Override
    protected final void onDestroy() {
        // A screen destroyed without Back (rotation, the system) releases its presenter too.
        presenter.dispose();
        super.onDestroy();
    }


    @Override
    public final boolean onSupportNavigateUp() {

        // Up is routed through onBackPressed, so it disposes the presenter the same way Back does.
        // The superclass Up result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
