/*
 * Drives a monitoring screen: bindViews finds views, fills the table with placeholder cells and
 * starts loading. loadData either waits or fetches through RxJava, and onResult formats the
 * received DataSource into header texts and table rows. Results reach the main thread through
 * ResultHandler, which dispatches by kind to onResult, onFailed, onSecondaryUpdate, onLoaded or
 * onError. The busy flag turns one fetch into a loop, since each displayed result schedules
 * another delayed load while busy is set. Selected measurements collect in selectedList, bounded
 * by maxItems, and feed the progress bar and the history adapter.
 */
package app.ui;

import app.phase.DataSource;
import app.phase.PhaseSourceStub;

import app.layout.TableLayoutHelper;

import app.util.Constants;

import ru.quaririx.monitor.R;
import app.accessibility.BindingAdapters;
import app.databinding.MonitorBinding;
import app.modem.EventDispatcher;
import app.modem.protocol.ResponseStatus;
import app.status.MessageRegistrar;
import app.ui.dispatch.CallbackDispatcher;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.adapter.MonitorHistoryAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.screens.BaseScreen;
import ui.screens.DelayTask;

import app.table.TableAdapter;

/**
 * Screen showing results in a table layout
 * with a bottom sheet for item selection.
 */
public final class ResultScreen extends BaseScreen {
    public static final int SCREEN_ID = 0;
    /**
     * Data binding for the layout; onResult hands it this screen after the header texts are
     * formatted.
     */
    public MonitorBinding presenter;
    /**
     * UI component references for the measurement table and sheet elements.
     */
    public ConstraintLayout layoutHeader, layoutFirst, layoutSecond, layoutThird;
    public ShimmerFrameLayout shimmerMain, shimmerFirst, shimmerSecond, shimmerThird;
    public TableView tableView;
    /**
     * Created on the first result, sized from the chosen section list, the column headers and a
     * fixed 6.
     */
    public TableLayoutHelper tableHelper;
    public TableAdapter tableAdapter;
    public MonitorHistoryAdapter progressAdapter;
    public BottomSheetBehavior sheetBehavior;
    /**
     * Last data shown in the table.
     */
    public DataSource loadedData;
    /// True until the table adapter has been filled for the first time.
    public boolean firstLoad;
    // Pre-formatted display strings.
    public String dateText, sumText, rateText;
    /**
     * Row and column label sets for the table.
     */
    public List columnHeaders, shortSections, fullSections;
    /**
     * Source that fetchData reads from; it is disposed and replaced by a fresh PhaseSourceStub
     * when a status with ordinal 3 arrives.
     */
    public PhaseSourceStub repository;
    // Collection of selected measurements.
    public ArrayList selectedList;
    /**
     * Upper bound on selectedList and the divisor in updateProgress, so it must be non-zero
     * whenever the progress is updated.
     */
    public int maxItems;
    /**
     * Read by ClickHandler and updateButton to decide whether the action button dismisses the
     * sheet.
     */
    public boolean expanded;
    public MaterialButton actionButton;
    public ProgressBar progressBar;
    public TextView countText;

    /**
     * Formats the values with two decimals. When {@code startPad} is set,
     * {@code index} blank cells are added before the values if {@code endPad}
     * is set and after them otherwise.
     */
    public static ArrayList buildRows(List labels, boolean startPad, boolean endPad, int index) {
        // Labels must be Floats, since ValueFormatter kind 0 casts them. For example, labels 1.5
        // and 2 with startPad true, endPad false and index 1 give "1.50", "2.00", ""; with both
        // flags true and index 2 they give "", "", "1.50", "2.00". If startPad is false, no blanks
        // are added at all.
        var list = new ArrayList();

        if (startPad && endPad) Collections.nCopies(index, "").forEach(new ListAppender(0, list));

        labels.stream().map(new ValueFormatter(0)).forEach(new ListAppender(0, list));

        if (startPad && !endPad) Collections.nCopies(index, "").forEach(new ListAppender(0, list));

        return list;
    }

    public final void updateProgress() {
        ProgressBar bar = progressBar;
        ArrayList list = selectedList;
        int size = list.size();
        // Integer division runs first: with maxItems 3 and two items, 100 / 3 is 33 and times 2
        // gives 66, so the bar reaches 100 only when maxItems divides 100; a maxItems of 0 throws
        // ArithmeticException.
        bar.setProgress(100 / maxItems * size);
        TextView label = countText;
        String count = String.valueOf(list.size());
        label.setText(count);
    }

    /**
     * Reads from {@link #repository} in the background and passes the result
     * to {@link #onResult(Object)} on the main thread.
     */
    public final void fetchData() {
        // CallbackDispatcher kind 2 over the repository produces the value on the io scheduler,
        // and the result is observed on the main thread so that the handlers can touch views.
        Single<Object> emitter = Single.create(new CallbackDispatcher(2, repository)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // ResultHandler kind 1 passes a success to onResult and kind 2 passes an error to
        // onFailed.
        Single<Object> maybeStep2 = emitter.doOnSuccess(new ResultHandler(this, 1));
        Single<Object> operation = maybeStep2.doOnError(new ResultHandler(this, 2));
        // Both subscribe consumers are empty because the doOn hooks already handle success and
        // error; the returned Disposable is not kept.
        operation.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Entry point for data retrieval — either waits {@link BaseScreen#SHORT_DELAY}
     * before the next fetch or fetches immediately.
     */
    public final void loadData(boolean shouldDelay) {
        if (shouldDelay) {
            long SHORT_DELAY = BaseScreen.SHORT_DELAY;
            // The wait runs on the io scheduler; on success ResultHandler kind 0 calls
            // onSecondaryUpdate, which fetches only while busy is still set.
            Single<Object> emitter = Single.create(new DelayTask(SHORT_DELAY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Single<Object> maybeStep2 = emitter.doOnSuccess(new ResultHandler(this, 0));
            // Errors from the wait go to EventDispatcher rather than to this screen.
            Single<Object> operation = maybeStep2.doOnError(new EventDispatcher(9));
            operation.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        } else {
            fetchData();
        }
    }

    /**
     * Shows a received {@link DataSource} in the table, or reacts to a
     * {@link ResponseStatus}.
     */
    public final void onResult(Object input) {
        // Any input that is not a DataSource ends here. A ResponseStatus shows a message or a
        // retry dialog and stops the shimmer; other values are ignored.
        if (!(input instanceof DataSource)) {
            if (input instanceof ResponseStatus status) {
                Runnable postExecute = new DelayedTask(this, 2);
                Runnable onCancel = new DelayedTask(this, 3);
                AppCompatActivity activity = this.activity;
                // Ordinal 3 disposes the repository, swaps in a new stub and opens the retry
                // dialog with a rebind task (DelayedTask 2) and a shimmer-stopping task
                // (DelayedTask 3). Every other status is shown as a toast.
                switch (status.ordinal()) {
                    case 3 -> {
                        repository.dispose();
                        repository = new PhaseSourceStub();
                        showRetryDialog(postExecute, repository, onCancel, activity, false);
                    }

                    default -> Toast.makeText(activity, status.message, Toast.LENGTH_SHORT).show();
                }
                BaseScreen.setShimmerActive(false, shimmerMain, shimmerFirst, shimmerSecond, shimmerThird);
            }
            return;
        }
        final var data = (DataSource) input;

        // The data is stored only while busy; otherwise the lines below reformat the previously
        // stored loadedData, which must then be non-null.
        if (busy) loadedData = data;

        String date = new String();
        String day = Constants.twoDigits(loadedData.dateParts[0]);
        String month = Constants.twoDigits(loadedData.dateParts[1]);
        String year = Constants.twoDigits(loadedData.dateParts[2]);
        // Assembles day.month.year, a space, then hour:minute:second, and finally a comma and the
        // short weekday name. The text must match BaseScreen.DATE_TIME_FORMAT or
        // LocalDateTime.parse throws DateTimeParseException.
        date = date.concat(day + "." + month + "." + year + " ");
        String time = Constants.twoDigits(loadedData.timeParts[0]) + ":" + Constants.twoDigits(loadedData.timeParts[1]) + ":" + Constants.twoDigits(loadedData.timeParts[2]);
        date += time;
        // dayOfWeek[0] is taken as 1-based: a value of 1 picks index 0 of the name array.
        String label = BindingAdapters.shortWeekdayNames()[loadedData.dayOfWeek[0] - 1];
        date += ", " + label;
        DateTimeFormatter fmt = BaseScreen.DATE_TIME_FORMAT;
        var dateTime = LocalDateTime.parse(date, fmt);

        // Float.MIN_VALUE marks a missing rate.
        var rateVal = loadedData.batteryVoltage;
        float rateOrMin = rateVal != null ? rateVal : Float.MIN_VALUE;
        Float sum = loadedData.temperature;
        // Calling getClass throws NullPointerException on a null temperature before any display
        // text is changed.
        sum.getClass();
        dateText = dateTime.format(fmt);
        // A null voltage, or one exactly equal to Float.MIN_VALUE, shows a dashed placeholder.
        // Otherwise, for example, 12.345 becomes 12.35 followed by the unit, with the decimal
        // separator of the default locale.
        rateText = rateOrMin == Float.MIN_VALUE ? "—,—— В" : String.format("%.2f В", rateOrMin);
        Resources res = this.activity.getResources();
        // The temperature is rounded to zero decimals and followed by the unit string.
        sumText = String.format("%.0f %s", sum, res.getString(R.string.unit_nl));

        presenter.setPresenter(this);
        DataSource source = loadedData;
        List rows;
        // Exactly four active-power values select fullSections as the row labels; any other count
        // selects shortSections.
        if (source.activePower.size() == 4) {
            rows = fullSections;
        } else {
            rows = shortSections;
        }
        boolean isFirst = firstLoad;
        List cols = columnHeaders;
        // Only the first result creates the helper and adapter. Later results reuse them and
        // replace only the cells, so the headers keep the section choice made for the first
        // result.
        if (isFirst) {
            tableHelper = new TableLayoutHelper(rows.size(), cols.size(), 6);
            TableAdapter adapter = new TableAdapter();
            tableAdapter = adapter;
            tableView.setAdapter(adapter);
        }

        // Six rows are built in order: active, reactive and apparent power, currents, voltages and
        // frequency, with blank padding added to the last three.
        var allData = new ArrayList();
        allData.add(buildRows(source.activePower, false, false, 0));
        allData.add(buildRows(source.reactivePower, false, false, 0));
        allData.add(buildRows(source.apparentPower, false, false, 0));
        List rankSrc = source.currents;
        List ranksSlice;
        if (source.activePower.size() == 4) {
            ranksSlice = rankSrc;
        } else {
            // Without four active values the last current is dropped, so four currents become
            // three, and then one trailing blank is added.
            rankSrc = rankSrc.subList(0, rankSrc.size() - 1);
            ranksSlice = rankSrc;
        }
        allData.add(buildRows(ranksSlice, true, false, 1));
        // The number of blank cells depends on whether the primary row has four values.
        boolean fullRow = source.activePower.size() == 4;
        // Voltages get one trailing blank in the full case and two otherwise.
        allData.add(buildRows(source.voltages, true, false, fullRow ? 1 : 2));
        // The single frequency value is wrapped in an unmodifiable one-item list; requireNonNull
        // throws if it is null.
        var extraList = java.util.Collections.unmodifiableList(
                new ArrayList<Object>(1) {
                    {
                        Object[] arr = {source.frequency};
                        for (Object obj : arr)
                            add(java.util.Objects.requireNonNull(obj));
                    }
                }
        );
        // With both pad flags set, the blanks go before the frequency: three in the full case,
        // giving "", "", "" then the formatted frequency, and two otherwise.
        allData.add(buildRows(extraList, true, true, fullRow ? 3 : 2));

        // The first fill sets headers, cells and the corner label and then clears firstLoad; every
        // later fill replaces only the cells.
        if (firstLoad) {
            tableAdapter.setAllItems(tableHelper.columnHeaders(rows),
                    tableHelper.rowHeaders(cols),
                    tableHelper.cells(allData, false));
            tableAdapter.setCornerText("Парам.");
            firstLoad = false;
        } else {
            tableAdapter.setCellItems(tableHelper.cells(allData, false));
        }

        BaseScreen.setShimmerActive(false, shimmerMain, shimmerFirst, shimmerSecond, shimmerThird);

        // While busy, each displayed result schedules the next delayed load, so the table keeps
        // refreshing as long as busy stays set.
        if (busy) loadData(busy);

        // The action button, disabled in bindViews, becomes usable once data has been shown.
        actionButton.setEnabled(true);
    }

    /**
     * Assigns the view, shimmer, button, progress and adapter fields that onResult, updateProgress
     * and ClickHandler read, so it must run before they do; DelayedTask kind 2 runs it again.
     */
    public final void bindViews() {
        AppCompatActivity activity = this.activity;

        tableView = activity.findViewById(R.id.tableView);

        layoutFirst = activity.findViewById(R.id.standard);
        layoutSecond = activity.findViewById(R.id.calibration);
        layoutThird = activity.findViewById(R.id.settings_scan);
        shimmerMain = activity.findViewById(R.id.shimmerRoot);
        // Each status layout contains its own frame_shimmer, so each shimmer is looked up inside
        // its layout rather than in the activity.
        shimmerFirst = layoutFirst.findViewById(R.id.frame_shimmer);
        shimmerSecond = layoutSecond.findViewById(R.id.frame_shimmer);
        shimmerThird = layoutThird.findViewById(R.id.frame_shimmer);

        Resources resources = activity.getResources();
        BaseScreen.showStatus(layoutFirst, R.drawable.standard, resources.getString(R.string.level_standard));
        BaseScreen.showStatus(layoutSecond, R.drawable.calibration, resources.getString(R.string.level_calibration));
        BaseScreen.showStatus(layoutThird, R.drawable.scan, resources.getString(R.string.level_scan));

        // Placeholder header texts that stay until onResult replaces them with formatted values.
        dateText = "" + resources.getString(R.string.date_time);
        sumText = resources.getString(R.string.level_nl) + " " + resources.getString(R.string.unit_nl);
        rateText = MessageRegistrar.combine(resources.getString(R.string.level_nl), " В");
        layoutHeader = activity.findViewById(R.id.header_section);
        layoutHeader.setAlpha(0);

        actionButton = activity.findViewById(R.id.measure_button);
        // Kept disabled until onResult has shown data.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new ClickHandler(this, 0));

        var constraintLayout = (ConstraintLayout) activity.findViewById(R.id.bottomSheetContainer);
        sheetBehavior = BottomSheetBehavior.from(constraintLayout);
        BottomSheetBehavior behavior = sheetBehavior;
        SheetCallback callback = new SheetCallback(this);
        behavior.addBottomSheetCallback(callback);

        ImageView selectToggle = activity.findViewById(R.id.select_toggle_button);
        selectToggle.setOnClickListener(new ClickHandler(this, 1));

        TableView grid = tableView;
        List sections = fullSections;
        int itemCount = sections.size();
        List prompts = columnHeaders;
        int promptCount = prompts.size();
        // This placeholder table always uses fullSections. Its adapter is local, and this method
        // does not assign the tableAdapter field.
        TableLayoutHelper helper = new TableLayoutHelper(itemCount, promptCount, 6);
        TableAdapter tableAdapter = new TableAdapter();
        grid.setAdapter(tableAdapter);

        List loadingCells = new ArrayList();
        // Builds promptCount rows of itemCount cells, each holding the level_nl placeholder
        // string.
        for (int r = 0; r < promptCount; r++) {
            var rowItems = new ArrayList<String>();
            for (int c = 0; c < itemCount; c++) {
                Resources res = activity.getResources();
                rowItems.add(res.getString(R.string.level_nl));
            }
            loadingCells.add(rowItems);
        }
        tableAdapter.setAllItems(helper.columnHeaders(sections),
                helper.rowHeaders(prompts),
                helper.cells(loadingCells, false));
        tableAdapter.setCornerText("Парам.");

        progressBar = activity.findViewById(R.id.progressBar);
        countText = activity.findViewById(R.id.countText);
        updateProgress();

        var recyclerView = (RecyclerView) activity.findViewById(R.id.connection_cards);
        ArrayList data = selectedList;
        // The history adapter gets selectedList itself, so additions made by ClickHandler show
        // after progressAdapter.refresh().
        var adapter = new MonitorHistoryAdapter(data, this, this);
        progressAdapter = adapter;
        recyclerView.setAdapter(adapter);

        BaseScreen.setShimmerActive(true, shimmerMain, shimmerFirst, shimmerSecond, shimmerThird);
        setupToolbar();
        // loadData receives busy before it is set to true, so an initially false busy fetches at
        // once instead of waiting first.
        loadData(busy);
        busy = true;
    }

    /**
     * With the sheet expanded, the label is dismiss and the button is enabled only when something
     * is selected. When collapsed, the label is load_sel while busy and measure otherwise, and the
     * button is enabled once data has been loaded.
     */
    public final void updateButton(MaterialButton button, boolean expanded) {
        if (expanded) {
            button.setText(R.string.dismiss);
            button.setEnabled(!selectedList.isEmpty());
        } else {
            button.setText(busy ? R.string.load_sel : R.string.measure);
            button.setEnabled(loadedData == null ? false : true);
        }
    }

    /**
     * Runs after the delay from loadData and skips the fetch if busy has been cleared in the
     * meantime.
     */
    final void onSecondaryUpdate() {
        if (busy) fetchData();
    }

    /**
     * Reached through ResultHandler kind 3; re-reads selectedList into the history list and the
     * progress bar.
     */
    final void onLoaded() {
        progressAdapter.refresh();
        updateProgress();
    }

    /**
     * Only calls BaseScreen.initLogger; the throwable itself is not used.
     */
    final void onError(Throwable err) {
        BaseScreen.initLogger();
    }

    /**
     * Shows the fetch error's message in a confirm dialog with a delayed-reload task (DelayedTask
     * 0) and a shimmer-stopping task (DelayedTask 1), then stops the shimmer at once.
     */
    final void onFailed(Throwable err) {
        BaseScreen.initLogger();
        AppCompatActivity activity = this.activity;
        Runnable action = new DelayedTask(this, 0);
        Runnable onCancel = new DelayedTask(this, 1);
        showConfirmDialog(err.getMessage(), action, onCancel, activity);
        BaseScreen.setShimmerActive(false, shimmerMain, shimmerFirst, shimmerSecond, shimmerThird);
    }

    /**
     * Only hands the activity to BaseScreen; no views are bound until bindViews runs.
     */
    public ResultScreen(AppCompatActivity activity) {
        super(activity);
    }
}
