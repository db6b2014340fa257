/*
 * Abstract holder for a title text view, a subtitle text view and the EnergyArraysPresenter they
 * display. It passes 0 as the last argument to ViewBindingHolder, and a subclass implements
 * setDetail.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import app.energy.EnergyArraysPresenter;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

public abstract class SummaryBaseBinding extends ViewBindingHolder {

    public final MaterialTextView subtitleView;

    public final MaterialTextView titleView;

    public EnergyArraysPresenter detail;

    public SummaryBaseBinding(final DataBindingComponent bindingComponent, final View view, final MaterialTextView titleView, final MaterialTextView subtitleView) {
        super(bindingComponent, view, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setDetail(final EnergyArraysPresenter p0);
}
