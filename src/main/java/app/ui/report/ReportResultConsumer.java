/*
 * Rx consumer for ReportFragment's event log stream. Kind 0 handles each emitted value: a
 * ProtocolConfig becomes a row in records, and a ResponseStatus either adds filler rows or reports
 * the problem. Other value types are ignored. Any other kind handles a stream error by showing a
 * dialog whose two runnables either reload the data or stop the shimmer.
 */
package app.ui.report;

import actions.DispatchRunnable;

import android.widget.Toast;

import io.reactivex.rxjava3.functions.Consumer;
import app.config.ProtocolConfig;
import app.device.ui.ErrorHandlerListener;
import app.model.Snapshot;
import app.modem.protocol.ResponseStatus;
import app.protocol.ReadEventLogHandler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.frame.FrameView;
import app.sink.ByteSink;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

public final class ReportResultConsumer implements Consumer<Object> {
    public final int kind;
    public final ReportFragment owner;

    public ReportResultConsumer(ReportFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                ReportFragment outer = owner;
                if (value instanceof ProtocolConfig) {
                    ArrayList reportRows = outer.records;
                    ProtocolConfig response = (ProtocolConfig) value;
                    List<String> row = new ArrayList<>();
                    // Each row starts with the frame's values. What follows depends on the
                    // selected profile's rank, so selectedProfile must be a Snapshot with a
                    // non-null rank.
                    row.addAll(((FrameView) response.settings.frame).values());

                    switch (((Snapshot) outer.selectedProfile).rank) {
                        case 0:
                            row.addAll(((ByteSink) response.settings.sink).drain());
                            break;

                        // Needs at least one frame value, because index 0 is rewritten.
                        case 1:
                            // Wrap the first cell with the divider text
                            row.set(0, outer.activity.getString(R.string.event_record_wrapper)
                                    .concat(row.get(0).concat(outer.activity.getString(R.string.event_record_wrapper))));
                            break;

                        case 2:
                            row.addAll(((ByteSink) response.settings.sink).drain());
                            break;

                        default:
                            // Ranks other than 0, 1 and 2 get one default column after the frame
                            // values.
                            row.add(outer.activity.getString(R.string.default_column));
                            break;
                    }

                    // Rows accumulate until TableLoadTask builds the table on completion.
                    reportRows.add(row);
                }

                if (value instanceof ResponseStatus) {
                    ResponseStatus error = (ResponseStatus) value;

                    // STATE_02 adds one single-cell row for each column header but one, so 4
                    // headers give 3 rows, and it leaves the shimmer as it is.
                    if (error == ResponseStatus.STATE_02) {
                        int columnCount = outer.getColumnHeaders().size();

                        for (int i = 0; i < columnCount - 1; i++) {
                            outer.records.add(Collections.singletonList("Внутренняя ошибка."));
                        }
                    } else {
                        DispatchRunnable onRetry = new DispatchRunnable(13, outer);
                        ErrorHandlerListener cancelCallback = new ErrorHandlerListener(7);

                        // The branch is chosen by ordinal, so reordering ResponseStatus changes
                        // which status triggers the handler reset.
                        int ordinal = error.ordinal();

                        AppCompatActivity context = outer.activity;
                        switch (ordinal) {
                            // Ordinal 3 disposes the current handler, installs a fresh
                            // ReadEventLogHandler and offers a retry through DispatchRunnable kind
                            // 13; every other status only shows its message as a toast.
                            case 3: {
                                ((ReadEventLogHandler) outer.repository).dispose();
                                outer.repository = new ReadEventLogHandler();
                                outer.showRetryDialog(onRetry, outer.repository, cancelCallback, context, false);
                                break;
                            }

                            default:
                                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // Runs for every status except STATE_02.
                        BaseScreen.setShimmerActive(false, outer.shimmerLayout);
                    }
                }

                break;
            }

            default: {
                // The error message is shown with DataLoadRunnable kind 0, which reloads, and kind
                // 1, which stops the shimmer.
                Throwable error = (Throwable) value;
                ReportFragment outer = owner;
                BaseScreen.initLogger();
                outer.showConfirmDialog(error.getMessage(), new DataLoadRunnable(outer, 0), new DataLoadRunnable(outer, 1), outer.activity);
                break;
            }
        }

    }
}
