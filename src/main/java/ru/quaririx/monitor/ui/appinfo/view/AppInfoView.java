package ru.quaririx.monitor.ui.appinfo.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import appinfo.MixedRowData;
import appinfo.RowClickListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import data.AppInfoRepositoryImpl;

import app.databinding.FrameDataBinding;

import androidx.appcompat.app.AppCompatActivity;

import g.i;

import repository.AppInfoRepository;

import ru.quaririx.monitor.R;

import util.ViewUtils;

/**
 * Activity for the app info screen; MixedRowData holds the row views, texts and icons it fills in.
 */
public class AppInfoView extends i {

    public MixedRowData presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_app_info);
        MixedRowData rowData = new MixedRowData(this);
        // Starts as an empty string and is overwritten near the end of onCreate.
        rowData.statusText = new String();
        rowData.repository = new AppInfoRepositoryImpl(this);
        presenter = rowData;

        // Bind the presenter and schedule a rebind
        FrameDataBinding bindingImpl = binding;
        bindingImpl.mItem = rowData;
        // The dirty bit is set under the binding's own lock so a concurrent update cannot drop it.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x10L;
        }
        bindingImpl.a(1);
        bindingImpl.j();

        ShimmerFrameLayout[] layouts = new ShimmerFrameLayout[4];
        MixedRowData rows = presenter;
        AppCompatActivity activity = rows.activity;
        // The row layouts must be found first: each shimmer below is looked up inside its row, and
        // a missing row would throw NullPointerException.
        rows.versionLayout = (ConstraintLayout) activity.findViewById(2131231027);
        rows.databaseLayout = (ConstraintLayout) activity.findViewById(2131231033);
        rows.detailsLayout = (ConstraintLayout) activity.findViewById(2131231039);
        rows.modeLayout = (ConstraintLayout) activity.findViewById(2131231026);
        // Version and database rows share one shimmer id, and details and mode share another;
        // scoping each lookup to its row keeps them apart.
        rows.versionShimmer = (ShimmerFrameLayout) rows.versionLayout.findViewById(2131231324);
        rows.databaseShimmer = (ShimmerFrameLayout) rows.databaseLayout.findViewById(2131231324);
        rows.detailsShimmer = (ShimmerFrameLayout) rows.detailsLayout.findViewById(2131231325);
        rows.modeShimmer = (ShimmerFrameLayout) rows.modeLayout.findViewById(2131231325);
        rows.init();
        AppInfoRepository repository = rows.repository;
        // The version is fixed text here, not read from the package at run time.
        rows.appVersion = "2.8.8 (8373)";
        View versionView = rows.versionLayout;
        Resources resources = rows.resources;
        String versionTitle = resources.getString(2131820890);
        ((ImageView) versionView.findViewById(2131231015)).setImageResource(2131165394);
        ((MaterialTextView) versionView.findViewById(2131231120)).setText(versionTitle);
        // The database version comes from the opened database file, not from a constant.
        rows.databaseVersion = String.valueOf(repository.database.getOpenHelper().getReadableDatabase().getVersion());
        View databaseView = rows.databaseLayout;
        String databaseTitle = resources.getString(2131820906);
        ((ImageView) databaseView.findViewById(2131231015)).setImageResource(2131165394);
        ((MaterialTextView) databaseView.findViewById(2131231120)).setText(databaseTitle);
        rows.iconPrimary = resources.getDrawable(2131165423);
        rows.iconSecondary = resources.getDrawable(2131165380);
        rows.textPrimary = resources.getString(2131820865);
        rows.textSecondary = resources.getString(2131820968);
        // The details row is always disabled; the mode row follows modeEnabled, which also selects
        // the mode title and icon below.
        rows.setItemEnabled(2131231039, false);
        boolean modeEnabled = rows.modeEnabled;
        rows.setItemEnabled(2131231026, modeEnabled);
        layouts[0] = rows.versionShimmer;
        layouts[1] = rows.databaseShimmer;
        layouts[2] = rows.detailsShimmer;
        layouts[3] = rows.modeShimmer;
        // Called with false for all four rows only after their contents have been set.
        ViewUtils.setShimmer(false, layouts);
        // Tag 0 selects the details-row action, and tag 1 below selects the mode-row action.
        rows.detailsLayout.setOnClickListener(new RowClickListener(rows, 0));
        rows.detailsContent = (LinearLayout) rows.detailsLayout.findViewById(2131231078);
        rows.modeTitle = resources.getString(modeEnabled ? 2131820889 : 2131820888);
        rows.modeSubtitle = resources.getString(2131820887);
        rows.statusText = "\u041d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0435";
        rows.modeIcon = resources.getDrawable(modeEnabled ? 2131165369 : 2131165395);
        rows.modeAltIcon = resources.getDrawable(2131165368);
        rows.modeLayout.setOnClickListener(new RowClickListener(rows, 1));
    }
}
