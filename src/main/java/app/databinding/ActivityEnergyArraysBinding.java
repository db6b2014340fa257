/*
 * Connects an EnergyArraysPresenter to two text views of the inflated layout. setDetail stores the
 * presenter and requests a rebind, and executeBindings later writes the title line and the period
 * line from it. The dirty flags only tell hasPendingBindings whether a pass is due; each pass
 * rewrites both texts from whatever presenter is set.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import app.energy.EnergyArraysPresenter;

/**
 * Binding of activity_energy_arrays: the title shows the presenter's title and summary (the current
 * tariff and its time window), the subtitle the chosen period.
 */
public final class ActivityEnergyArraysBinding extends SummaryBaseBinding {
    private long dirtyFlags = -1L;

    public ActivityEnergyArraysBinding(View root) {
        // Three slots are mapped: 0 is the view at the root, 1 the title and 2 the subtitle,
        // matching the casts below.
        this(root, mapBindings(null, root, 3, null, null));
    }

    private ActivityEnergyArraysBinding(View root, Object[] bindings) {
        super(null, root, (MaterialTextView) bindings[1], (MaterialTextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        setRootTag(root);
        // Marks work as pending, so the first pass fills the texts once a presenter is set.
        invalidateAll();
    }

    @Override
    public void setDetail(EnergyArraysPresenter presenter) {
        detail = presenter;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        EnergyArraysPresenter presenter = detail;
        // With no presenter set, the views keep their previous text.
        if (presenter != null) {
            titleView.setText(presenter.title + presenter.summary);
            subtitleView.setText("Период:" + presenter.periodSuffix);
        }
    }
}
