package appinfo;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import repository.AppInfoRepository;
import ui.screens.BaseScreen;

/**
 * The About screen's rows: app version, database version, details and the light/dark mode.
 * modeEnabled is the stored theme (true = dark).
 */
public final class AppInfoPresenter extends BaseScreen {
    public AppInfoRepository repository;
    public String statusText, appVersion, databaseVersion;
    public ConstraintLayout versionLayout, databaseLayout, detailsLayout, modeLayout;
    public ShimmerFrameLayout versionShimmer, databaseShimmer, detailsShimmer, modeShimmer;
    public Drawable detailsIcon, detailsExpandIcon, modeIcon, modeAltIcon;
    public String detailsTitle, detailsSummary, modeTitle, modeSubtitle;
    public boolean modeEnabled;
    public LinearLayout detailsContent;

    public AppInfoPresenter(final AppCompatActivity activity) {
        super(activity);
    }

    /** Toolbar with its back arrow, the rows shimmering until they are filled, the stored mode. */
    public void init() {
        setupToolbar();
        setShimmerActive(true, versionShimmer, databaseShimmer, detailsShimmer, modeShimmer);
        modeEnabled = darkTheme;
    }

    /** A row that is off is drawn at half opacity; it still takes taps. */
    public void setItemEnabled(final int id, final boolean enabled) {
        final ConstraintLayout row = activity.findViewById(id);
        row.setAlpha(enabled ? 1.0f : 0.5f);
        row.setActivated(enabled);
    }
}
