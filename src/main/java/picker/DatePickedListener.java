package picker;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import app.ui.report.ReportFragment;

/** The profile date picker's OK: the picked day (UTC midnight) becomes the report's date, and the table fills. */
public final class DatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final ReportFragment fragment;

    public DatePickedListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveButtonClick(Long selection) {
        fragment.dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(selection), ZoneOffset.UTC);
        fragment.fillTable();
    }
}
