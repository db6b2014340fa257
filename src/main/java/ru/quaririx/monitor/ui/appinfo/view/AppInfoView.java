/*
 * Sets up the app info screen. onCreate inflates the layout through data binding, builds an
 * AppInfoPresenter with a repository, binds it, and then wires four rows: version, database
 * version, details and mode. The presenter's activity is this one, so its findViewById calls only
 * work after setContentView has run, and the row and shimmer fields must be filled before
 * presenter.init. After that, each row gets its icon and title, the details and mode rows get
 * their enabled state and click listeners, and the shimmer placeholders on all four rows are
 * turned off.
 */
package ru.quaririx.monitor.ui.appinfo.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import appinfo.AppInfoPresenter;
import appinfo.RowClickListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import data.AppInfoRepositoryImpl;

import app.databinding.FrameDataBinding;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AppCompatActivity;


import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

/**
 * Activity for the app info screen; AppInfoPresenter holds the row views, texts and icons it fills in.
 */
public class AppInfoView extends AppCompatActivity {

    /**
     * This field stays null until onCreate assigns it.
     */
    public AppInfoPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_app_info);
        AppInfoPresenter rowData = new AppInfoPresenter(this);
        // statusText starts empty and is replaced with a fixed string near the end of onCreate.
        rowData.statusText = new String();
        // The repository gives access to the database, whose version is shown in the database row.
        rowData.repository = new AppInfoRepositoryImpl(this);
        presenter = rowData;

        // Bind the presenter and schedule a rebind
        binding.mItem = rowData;
        synchronized (binding) {
            // Dirty bit 0x10 is set under the binding's own lock, and requestRebind then
            // re-evaluates the expressions that depend on the item.
            binding.dirtyFlags |= 0x10L;
        }
        binding.notifyPropertyChanged(1);
        binding.requestRebind();

        ShimmerFrameLayout[] layouts = new ShimmerFrameLayout[4];
        // Row lookups go through the presenter's activity, which is this one, so they find views
        // in the layout just inflated.
        AppCompatActivity activity = presenter.activity;
        presenter.versionLayout = activity.findViewById(R.id.about_version_row);
        presenter.databaseLayout = activity.findViewById(R.id.about_database_row);
        presenter.detailsLayout = activity.findViewById(R.id.about_details_row);
        presenter.modeLayout = activity.findViewById(R.id.about_mode_row);
        // The version and database rows use frame_shimmer, while the details and mode rows use
        // frame_control_shimmer, because their row layouts differ.
        presenter.versionShimmer = presenter.versionLayout.findViewById(R.id.frame_shimmer);
        presenter.databaseShimmer = presenter.databaseLayout.findViewById(R.id.frame_shimmer);
        presenter.detailsShimmer = presenter.detailsLayout.findViewById(R.id.frame_control_shimmer);
        presenter.modeShimmer = presenter.modeLayout.findViewById(R.id.frame_control_shimmer);
        presenter.init();
        presenter.appVersion = "2.8.8 (8373)";
        View versionView = presenter.versionLayout;
        Resources resources = presenter.resources;
        String versionTitle = resources.getString(R.string.about_version_title);
        ((ImageView) versionView.findViewById(R.id.frame_icon)).setImageResource(R.drawable.ic_about_row);
        ((MaterialTextView) versionView.findViewById(R.id.frame_title)).setText(versionTitle);
        // getReadableDatabase opens the file if needed, so any pending creation or migration runs
        // here; a user version of 4 becomes "4".
        presenter.databaseVersion = String.valueOf(presenter.repository.database.getOpenHelper().getReadableDatabase().getVersion());
        View databaseView = presenter.databaseLayout;
        String databaseTitle = resources.getString(R.string.about_database_version_title);
        ((ImageView) databaseView.findViewById(R.id.frame_icon)).setImageResource(R.drawable.ic_about_row);
        ((MaterialTextView) databaseView.findViewById(R.id.frame_title)).setText(databaseTitle);
        presenter.detailsIcon = resources.getDrawable(R.drawable.ic_about_info);
        presenter.detailsExpandIcon = resources.getDrawable(R.drawable.ic_about_expand);
        presenter.detailsTitle = resources.getString(R.string.about_details_title);
        presenter.detailsSummary = resources.getString(R.string.about_details_summary);
        // The details row is disabled, and the mode row follows modeEnabled.
        presenter.setItemEnabled(R.id.about_details_row, false);
        boolean modeEnabled = presenter.modeEnabled;
        presenter.setItemEnabled(R.id.about_mode_row, modeEnabled);
        layouts[0] = presenter.versionShimmer;
        layouts[1] = presenter.databaseShimmer;
        layouts[2] = presenter.detailsShimmer;
        layouts[3] = presenter.modeShimmer;
        // Shimmer is stopped on all four placeholders once their content is set.
        BaseScreen.setShimmerActive(false, layouts);
        // RowClickListener gets kind 0 for the details row and kind 1 for the mode row.
        presenter.detailsLayout.setOnClickListener(new RowClickListener(presenter, 0));
        presenter.detailsContent = presenter.detailsLayout.findViewById(R.id.frame_content);
        // modeEnabled picks the dark or light title here and the matching icon below.
        presenter.modeTitle = resources.getString(modeEnabled ? R.string.about_mode_dark : R.string.about_mode_light);
        presenter.modeSubtitle = resources.getString(R.string.about_mode_subtitle);
        presenter.statusText = "\u041d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0435";
        presenter.modeIcon = resources.getDrawable(modeEnabled ? R.drawable.ic_mode_dark : R.drawable.ic_mode_light);
        presenter.modeAltIcon = resources.getDrawable(R.drawable.ic_mode_switch);
        presenter.modeLayout.setOnClickListener(new RowClickListener(presenter, 1));
    }
}
