/*
 * Keeps a ReportFragment as its presenter and writes the presenter's title into textView on each
 * bind pass. setPresenter marks a change and requests a rebind. executeBindings clears the flags,
 * then copies the title, and skips the copy while no presenter is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

import app.ui.report.ReportFragment;
import binding.ViewBindingHolder;

/** Binding of activity_event_log_data: textView shows the presenter's title (the log's name). */
public final class ActivityEventLogDataBinding extends ViewBindingHolder {
    /**
     * Maps each listed layout id to a binding slot from 2 to 6, for views reached by id.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.app_bar, 2);
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.event_log_content, 4);
        viewsWithIds.put(R.id.event_log_shimmer, 5);
        viewsWithIds.put(R.id.event_log_table_view, 6);
    }
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first pass
     * clears it. setPresenter ORs in 1, and invalidateAll assigns 2.
     */
    public long dirtyFlags = -1L;
    public final MaterialTextView textView;
    public ReportFragment presenter;

    public ActivityEventLogDataBinding(DataBindingComponent bindingComponent, View root, MaterialTextView textView) {
        super(bindingComponent, root, 0);
        this.textView = textView;
    }

    public void setPresenter(ReportFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        if (presenter != null) {
            textView.setText(presenter.title);
        }
    }
}
