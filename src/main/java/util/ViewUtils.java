package util;

import com.facebook.shimmer.ShimmerFrameLayout;

import ui.screens.BaseScreen;

/** The app's name for BaseScreen's shimmer switch, under the name the app info screen calls. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** BaseScreen.setShimmerActive: true shows and starts each shimmer, false hides it. */
    public static void setShimmer(final boolean active, final ShimmerFrameLayout... layouts) {
        BaseScreen.setShimmerActive(active, layouts);
    }
}
