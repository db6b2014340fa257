/*
 * Builds a dialog whose rows mirror the presenter's template list and whose progress bar follows
 * the presenter's busy flag. The host activity must be a TariffScheduleView, because
 * onCreateDialog casts it to reach the presenter. Both LiveData observers are tied to this
 * fragment's lifecycle, and each new template list rebuilds all rows through showTemplates. A row
 * tap passes the presenter's template at that row's position to ItemChosenAction with mode 0.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import app.device.ItemChosenAction;
import app.device.TariffSchedulePresenter;
import app.tariff.TariffEntry;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleView;

/**
 * Chooser of the tariff templates to write: lists the presenter's templates (the one the meter
 * holds is marked) and shows a progress bar while they are being read. Tapping one writes it.
 */
public final class LoadingDialogFragment extends DialogFragment {
    public LinearLayout list;
    public View progress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TariffSchedulePresenter presenter = ((TariffScheduleView) requireActivity()).presenter;
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_tariff_templates, null);
        list = root.findViewById(R.id.templates_list);
        progress = root.findViewById(R.id.templates_progress);
        // The list arrives untyped; showTemplates casts each element to TariffEntry.
        presenter.templatesLiveData.observe(this, value -> showTemplates(presenter, (List) value));
        // Boolean.TRUE.equals treats a null busy value as not busy, so the bar is hidden.
        presenter.busyLiveData.observe(this, busy -> progress.setVisibility(Boolean.TRUE.equals(busy) ? View.VISIBLE : View.GONE));
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.tariff_templates_title)
                .setView(root)
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }

    public void showTemplates(TariffSchedulePresenter presenter, List templates) {
        // Clearing first stops rows from the previous list from piling up. A null list leaves the
        // dialog with no rows.
        list.removeAllViews();
        if (templates == null) {
            return;
        }
        for (int i = 0; i < templates.size(); i++) {
            TariffEntry entry = (TariffEntry) templates.get(i);
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.tariff_template_item, list, false);
            ((TextView) row.findViewById(R.id.template_name)).setText(entry.name);
            ((TextView) row.findViewById(R.id.template_description)).setText(entry.title);
            row.findViewById(R.id.template_selected).setVisibility(entry.selected ? View.VISIBLE : View.INVISIBLE);
            // The loop index changes, so it is copied to a final local for the click lambda to
            // capture this row's position.
            final int position = i;
            row.setOnClickListener(view -> new ItemChosenAction(presenter, 0, presenter.getTemplate(position)).run());
            list.addView(row);
        }
    }
}
