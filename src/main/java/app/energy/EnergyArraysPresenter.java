/*
 * Presenter for the energy-arrays screen that reads tariff energy data from a meter in two chained
 * stages and shows it in a table. bindViews wires the views and calls loadEnergy, which runs a
 * ReadSequence for the chosen period and encoded month on an IO thread. On success ResultConsumer
 * kind 2 stores the ProfileBuffer and calls loadYears, whose ReadStep result ResultConsumer kind 4
 * turns into the table. month, year, monthName and period are shared with ActionClickListener and
 * the consumers; each read disposes the current MeterReader when it finishes, and every
 * subscription is added to subscriptions.
 */
package app.energy;

import app.schedule.ScheduleAction;
import androidx.appcompat.app.AppCompatActivity;
import app.databinding.SummaryBaseBinding;
import app.timeslot.TimeSlotDialogBuilder;
import app.meter.CommandCode;
import app.meter.MeterReader;
import app.meter.ProfileBuffer;
import app.meter.ReadSequence;
import app.meter.ReadStep;
import app.modem.protocol.ResponseStatus;
import app.summary.SummarySource;
import app.layout.TableLayoutHelper;
import app.table.TableAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrencoskun.tableview.TableView;
import com.facebook.shimmer.ShimmerFrameLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public final class EnergyArraysPresenter extends BaseScreen implements SummarySource {
    /**
     * Static, so the rows last set by ResultConsumer kind 4 can be reached without a presenter
     * instance.
     */
    public static ArrayList energyTable;
    /**
     * Set from ProfileBuffer.count; it marks the highlighted row and is sent as the selectedIndex
     * extra.
     */
    public int selectedIndex;
    public ProfileBuffer currentData;
    /**
     * Null means no month has been chosen yet; ActionClickListener then falls back to generic menu
     * wording.
     */
    public String monthName;
    public Integer month;
    public Integer year;
    /**
     * Month argument for ReadSequence: the month alone in the current year, otherwise the number
     * of years back shifted left by five and OR-ed with the month.
     */
    public byte encodedDate;
    public SummaryBaseBinding summaryBinding;
    public ShimmerFrameLayout shimmerLayout;
    public TableView tableView;
    public ImageView dotMenu;
    public ImageButton tableButton;
    public MeterReader repository = new MeterReader();
    /**
     * True until the placeholder table has been built once.
     */
    public boolean firstLoad = true;
    public final List typeLabels = Arrays.asList("A+\nкВт⋅ч", "A-\nкВт⋅ч", "R+\nкВАр⋅ч", "R-\nкВАр⋅ч");
    public final ArrayList rowLabels = new ArrayList();
    public String title = new String();
    public String summary = new String();
    /**
     * Insertion order fixes the popup menu order and item ids; period starts at the "всего" entry.
     */
    public final LinkedHashMap periodMap = new LinkedHashMap();
    public CommandCode period;
    public String periodSuffix;

    public EnergyArraysPresenter(AppCompatActivity appActivity) {
        super(appActivity);
        this.periodMap.put("на начало", CommandCode.ARRAY_83);
        this.periodMap.put("за", CommandCode.ARRAY_03);
        this.periodMap.put("всего", CommandCode.ARRAY_00);
        this.period = (CommandCode) this.periodMap.get("всего");
        this.periodSuffix = new String();
    }

    public final void loadYears() {
        this.repository.getClass();
        // ReadStep kind 1 is the second stage; its int[] result feeds the table built by
        // ResultConsumer kind 4, which also needs currentData from the first stage.
        ReadStep readStep = new ReadStep(this.repository, 1);
        Single<Object> single2 = Single.create(readStep).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ResultConsumer(this, 4)).doOnError(new ResultConsumer(this, 5));
        ClearRunnable clearRunnable = new ClearRunnable(this, 1);
        Disposable resultObserver = single2.doFinally(clearRunnable).subscribe();
        this.subscriptions.add(resultObserver);
    }

    public final void loadEnergy() {
        // Without a chosen month only the total period can be read; any other period opens the
        // date picker instead and returns.
        if (this.month == null || this.year == null) {
            if (!this.period.equals(CommandCode.ARRAY_00)) {
                showDatePicker();
                return;
            }
        }
        // When month or year is missing, the total read reuses the earlier encodedDate, which is
        // initially 0.
        if (this.month != null && this.year != null) {
            LocalDate of = LocalDate.of(this.year.intValue(), this.month.intValue(), 1);
            LocalDate withDayOfMonth = LocalDate.now().withDayOfMonth(1);
            // Earlier calendar years are packed above the month as the number of years back
            if (of.getYear() < withDayOfMonth.getYear()) {
                // Example: current year minus chosen year is 2 and month is 3, so (2 << 5) | 3 =
                // 67; with a gap of three the largest value is (3 << 5) | 12 = 108, still within a
                // byte.
                this.encodedDate = (byte) (withDayOfMonth.getYear() - this.year.intValue() << 5 | this.month.intValue());
            } else {
                this.encodedDate = (byte) this.month.intValue();
            }
        }
        if (this.firstLoad) {
            // Placeholder table of 4 columns and 9 rows, eight tariff rows plus the "Сумма" row,
            // each cell holding the base string, shown while the first read runs.
            TableLayoutHelper tableLayoutHelper = new TableLayoutHelper(4, 9, 6);
            TableAdapter tableAdapter = new TableAdapter();
            this.tableView.setAdapter(tableAdapter);
            ArrayList arrayList = new ArrayList();
            this.rowLabels.clear();
            for (int i = 0; i < 9; i++) {
                ArrayList arrayList3 = new ArrayList();
                for (int i2 = 0; i2 < 4; i2++) {
                    arrayList3.add(this.activity.getResources().getString(R.string.base));
                }
                arrayList.add(arrayList3);
                this.rowLabels.add(i == 8 ? "Сумма" : this.activity.getResources().getString(R.string.tariff2));
            }
            tableAdapter.setItems(tableLayoutHelper.columnHeaders(this.typeLabels), tableLayoutHelper.rowHeaders(this.rowLabels), tableLayoutHelper.cells(arrayList, false));
            tableAdapter.setCornerText("Тариф");
            this.firstLoad = false;
        }
        // The shimmer stays on until a ResultConsumer path or a ReloadRunnable hides it.
        this.shimmerLayout.showShimmer(true);
        this.repository.getClass();
        ReadSequence readSequence = new ReadSequence(this.repository, this.period, this.encodedDate);
        // The reader is released as soon as the read ends, before the result is handed to the main
        // thread, where ResultConsumer 2 starts the tariff-zone read on the same reader; a dispose
        // (Back) releases it too.
        ClearRunnable clearRunnable = new ClearRunnable(this, 0);
        Disposable resultObserver = Single.create(readSequence).subscribeOn(Schedulers.io())
                .doOnTerminate(clearRunnable).doOnDispose(clearRunnable).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ResultConsumer(this, 2)).doOnError(new ResultConsumer(this, 3)).subscribe();
        this.subscriptions.add(resultObserver);

    }

    public final void handleResult(Object obj, Runnable retry, Runnable cancel, Context context) {
        ResponseStatus responseStatus = (ResponseStatus) obj;
        // Only a status with ordinal 3 leads to the retry path; every other status is just shown
        // as a toast.
        if (responseStatus.ordinal() != 3) {
            Toast.makeText(context, responseStatus.message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The old reader is disposed and a fresh one stored before the dialog, so a retry's
        // loadEnergy or loadYears runs on the new reader.
        this.repository.dispose();
        MeterReader meterReader = new MeterReader();
        this.repository = meterReader;
        showRetryDialog(retry, meterReader, cancel, context, false);
    }

    public final void bindViews() {
        // Default suffix for the total period; updatePeriodLabel keeps it when no month or year is
        // set.
        this.periodSuffix = " всего";
        // A refresh keeps the chosen period in the label.
        updatePeriodLabel();

        this.tableView = this.activity.findViewById(R.id.tableView);
        this.shimmerLayout = this.activity.findViewById(R.id.shimmer);
        ImageView dotMenu = this.activity.findViewById(R.id.dotMenu);
        this.dotMenu = dotMenu;
        // Both stay hidden until ResultConsumer kind 4 first fills the table.
        dotMenu.setVisibility(View.INVISIBLE);
        ImageButton tableButton = this.activity.findViewById(R.id.btnVisibility);
        this.tableButton = tableButton;
        tableButton.setVisibility(View.INVISIBLE);
        this.tableButton.setOnClickListener(new ActionClickListener(this, 0));
        setupToolbar();
        this.activity.findViewById(R.id.llPeriod).setOnClickListener(new ActionClickListener(this, 1));
        // Title without a number; ResultConsumer kind 2 replaces it with one derived from
        // ProfileBuffer.count.
        this.title = this.resources.getString(R.string.tariff);
        loadEnergy();
    }

    public final void showDatePicker() {
        TimeSlotDialogBuilder timeSlotDialogBuilder = new TimeSlotDialogBuilder(this.activity);
        Calendar calendar = Calendar.getInstance();
        // The picker spans three years back up to today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Only the clone is moved back three years, so the end date stays today.
        Calendar calendar2 = (Calendar) calendar.clone();
        calendar2.add(Calendar.YEAR, -3);
        timeSlotDialogBuilder.startDate = calendar2.getTime();
        timeSlotDialogBuilder.endDate = calendar.getTime();
        timeSlotDialogBuilder.action = new ScheduleAction(13, this);

        timeSlotDialogBuilder.show();
    }

    public final void updatePeriodLabel() {
        if (this.month == null || this.year == null) {
            return;
        }
        Period period = Period.ARRAY_00;
        String str = new String();
        // Ordinals 0, 3 and 10 are handled; any other ordinal leaves the total label with an empty
        // month part.
        switch (this.period.ordinal()) {
            case 0:
                str = "";
                break;
            case 3:
                period = Period.ARRAY_03;
                str = this.monthName;
                break;
            case 10:
                period = Period.ARRAY_83;
                String[] strArr = {"Января", "Февраля", "Марта", "Апреля", "Мая", "Июня", "Июля", "Августа", "Сентября", "Октября", "Ноября", "Декабря"};
                // Example: ordinal 10 with month 5 and year Y gives the suffix " на начало мая Y".
                str = strArr[this.month.intValue() - 1].toLowerCase();
                break;
        }
        if (this.period.equals(CommandCode.ARRAY_00)) {
            this.periodSuffix = " ".concat(period.label);
        } else {
            this.periodSuffix = String.format(" %s %s %d", period.label, str, this.year);
        }
        // Rebinding pushes the presenter, as SummarySource, to the layout so the new suffix
        // appears.
        this.summaryBinding.setDetail(this);
    }
}
