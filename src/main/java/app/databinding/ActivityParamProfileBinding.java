/*
 * Holds the profile screen's views and a ReportFragment presenter. On each bind pass it writes the
 * presenter's title and selected profile into two text views. setPresenter records the presenter
 * and requests a rebind; executeBindings clears the pending flags first, then reads the presenter.
 * The pick button, shimmer and table are only stored here; this class neither reads nor changes
 * them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;

import com.evrencoskun.tableview.TableView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.ui.report.ReportFragment;
import binding.ViewBindingHolder;

/**
 * Binding of activity_param_profile: thirdView shows the profile number (the presenter's title),
 * secondView the date (its selectedProfile).
 */
public final class ActivityParamProfileBinding extends ViewBindingHolder {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Maps layout ids to binding slots 3 to 10, for views reached by id.
        viewsWithIds.put(R.id.app_bar, 3);
        viewsWithIds.put(R.id.toolbar, 4);
        viewsWithIds.put(R.id.profile_header, 5);
        viewsWithIds.put(R.id.profile_number_label, 6);
        viewsWithIds.put(R.id.profile_date_label, 7);
        viewsWithIds.put(R.id.profile_pick_button, 8);
        viewsWithIds.put(R.id.profile_shimmer, 9);
        viewsWithIds.put(R.id.profile_table_view, 10);
    }
    /**
     * Starts with all bits set, so a pass is reported pending before any presenter is given.
     */
    public long dirtyFlags = -1L;
    public final ImageButton pickButton;
    public final MaterialTextView secondView;
    public final MaterialTextView thirdView;
    public final ShimmerFrameLayout shimmer;
    public final TableView table;
    public ReportFragment presenter;

    public ActivityParamProfileBinding(DataBindingComponent bindingComponent, View root, ImageButton pickButton,
                                       MaterialTextView secondView, MaterialTextView thirdView,
                                       ShimmerFrameLayout shimmer, TableView table) {
        super(bindingComponent, root, 0);
        this.pickButton = pickButton;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.shimmer = shimmer;
        this.table = table;
    }

    public void setPresenter(ReportFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // requestRebind schedules a pass rather than running one, so several setters in a row can
        // share one pass.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so an earlier setPresenter bit is replaced; executeBindings
            // reads the presenter field regardless of which bit is set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object) {
        // No observed field here causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading the presenter, so a setPresenter call made during this pass
            // sets a fresh bit and gets its own pass.
            dirtyFlags = 0;
        }
        if (presenter != null) {
            thirdView.setText(presenter.title);
            // String.valueOf turns the profile into its text form; for example, 3 becomes "3".
            secondView.setText(String.valueOf(presenter.selectedProfile));
        }
    }
}
