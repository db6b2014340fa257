/*
 * Screen that reads data from a device and shows it in a TableView, with a shimmer while work
 * runs. The loadData path streams event log records through a ReadEventLogHandler:
 * ReportResultConsumer appends each row to records, and TableLoadTask builds the table on
 * completion and disposes the handler on disposal. The fillTable path draws a placeholder grid and
 * sends a single modem read through requestReport over a StreamHandler. Several fields are typed
 * Object or Serializable and cast where used, so each path expects them to hold different types.
 */
package app.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.databinding.ActivityParamProfileBinding;
import app.databinding.ChipGroupBinding;
import app.databinding.ViewModelBindingBase;
import app.device.DeviceEventConsumer;
import app.model.Snapshot;
import app.modem.Chunk;
import app.modem.ModemCommand;
import app.modem.StreamHandler;
import app.modem.data.Payload;
import app.protocol.ReadEventLogHandler;
import app.settings.DialogButtonListener;
import app.status.StateLabelMap;
import app.ui.dispatch.CallbackDispatcher;
import app.ui.dispatch.RunDispatcher;

import binding.BindingUtils;
import binding.ViewBindingHolder;
import app.listener.ClickListener;

import com.evrencoskun.tableview.TableView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.modem.core.BaseHandler;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import prompt.ConfirmListener;
import app.table.TableAdapter;
import app.layout.TableLayoutHelper;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

public final class ReportFragment extends BaseScreen {
    /**
     * Rank for which getColumnHeaders adds no second block of columns; rank 1 is treated the same
     * way.
     */
    public static final int UNSET_PROFILE = 0;

    public String title;
    public TableView tableView;
    public ShimmerFrameLayout shimmerLayout;
    public BaseHandler repository;
    public Object binding;
    /**
     * Holds a placeholder string after initView, must be a Snapshot while the event log is loaded,
     * and becomes a formatted date string after fillTable.
     */
    public Serializable selectedProfile;
    public Object typeLiveData;
    /**
     * Cast to a StateLabelMap of rank-to-headers in getColumnHeaders but to a LocalDateTime in
     * fillTable, so the two paths need it set up differently.
     */
    public Serializable dateTime;
    /**
     * Cast to a StateLabelMap of score-to-headers by getColumnHeaders, but copied as a plain List
     * by getMeasureLabels.
     */
    public Object headers;
    /** The rows of the event log read so far. */
    public ArrayList records;

    public ReportFragment(final AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Builds the event log columns in two blocks: first the list mapped to the profile's rank,
     * then, unless the rank is 0 or 1, the list mapped to its score. A missing key falls back to a
     * single default column, so rank 2 and score 5 with neither key mapped give two default
     * columns. The rank must be non-null.
     */
    public ArrayList getColumnHeaders() {
        ArrayList headers = new ArrayList();
        Snapshot profile = (Snapshot) selectedProfile;
        Integer rank = profile.rank;
        var defaultColumn = activity.getString(R.string.default_column);
        var defaultHeaders = new ArrayList<>(Collections.singletonList(defaultColumn));

        headers.addAll((List) ((StateLabelMap) dateTime).getOrDefault(rank, defaultHeaders));

        if (!profile.rank.equals(UNSET_PROFILE) && !profile.rank.equals(1)) {
            Integer score = profile.score;
            var defaultValueColumn = activity.getString(R.string.default_column);
            var defaultValueHeaders = new ArrayList<>(Collections.singletonList(defaultValueColumn));
            headers.addAll((List) ((StateLabelMap) this.headers).getOrDefault(score, defaultValueHeaders));
        }

        return headers;
    }

    /**
     * Copies the headers first so that appending leaves the stored list unchanged. Type 1 or 2
     * adds four power labels and any other type adds one unsupported label. The type value must be
     * non-null because it is unboxed.
     */
    public ArrayList getMeasureLabels() {
        ArrayList headers = new ArrayList<>((List) this.headers);
        int type = (Integer) ((MutableLiveData) typeLiveData).getValue();

        if (type == 1 || type == 2) {
            headers.addAll(Arrays.asList("P+, кВт", "P-, кВт", "Q+, квар", "Q-, квар"));
        } else {
            headers.add("Не поддерживается \uD83D\uDE22");
        }

        return headers;
    }

    /**
     * Runs a ModemCommand on the io scheduler and delivers its result on the main thread. Success
     * goes to CallbackDispatcher kind 15, and an error goes to a second ModemCommand (kind 2,
     * bound to this screen with the same arguments). RunDispatcher kind 3 runs after either
     * outcome, and the subscription joins the screen's other subscriptions.
     */
    public void requestReport(Chunk args, int day, int month, int year) {
        StreamHandler handler = (StreamHandler) repository;
        ModemCommand readCommand = new ModemCommand(handler, args, day, month, year, 0);
        Single<Object> source = Single.create(readCommand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        CallbackDispatcher onResult = new CallbackDispatcher(15, this);
        // doFinally is chained after both callbacks, so it runs once whichever of them fired.
        Single<Object> withResult = source.doOnSuccess(onResult);
        ModemCommand followUp = new ModemCommand(this, args, day, month, year, 2);
        Single<Object> withFollowUp = withResult.doOnError(followUp);
        RunDispatcher onFinish = new RunDispatcher(3, this);
        Disposable subscription = withFollowUp.doFinally(onFinish).subscribe();
        subscriptions.add(subscription);
    }

    /**
     * Starts or restarts the event log read with the shimmer on. repository must be a
     * ReadEventLogHandler and selectedProfile a Snapshot. The records list must already exist,
     * since it is cleared here rather than created.
     */
    public void loadData() {
        BaseScreen.setShimmerActive(true, shimmerLayout);
        // A retry reads every record again, so the rows of an earlier read are dropped first.
        records.clear();

        var handler = (ReadEventLogHandler) repository;
        var profile = (Snapshot) selectedProfile;
        // DeviceEventConsumer kind 14 performs the read for the chosen profile, and each value it
        // emits reaches ReportResultConsumer kind 0.
        Observable<Object> command = Observable.create(
                new DeviceEventConsumer(handler, 14, profile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        var onSuccess = new ReportResultConsumer(this, 0);
        // An error reaches ReportResultConsumer kind 1, whose dialog can call loadData again.
        var onError = new ReportResultConsumer(this, 1);
        // Rows and errors arrive on the main thread; completion builds the table, disposal closes
        // the handler.
        var onComplete = new TableLoadTask(this, 0);
        var onDispose = new TableLoadTask(this, 1);
        Disposable observer = command.doOnNext(onSuccess).doOnError(onError)
                .doOnComplete(onComplete).doOnDispose(onDispose).subscribe();
        subscriptions.add(observer);
    }

    /** Event log screen: the toolbar's back arrow. */
    public void initialize() {
        setupToolbar();
    }

    /**
     * Prepares the screen for the requestReport path. It creates a StreamHandler repository, sets
     * placeholder title and profile text, takes the views from the binding and wires the pick
     * button to ClickListener kind 10. binding must already hold an ActivityParamProfileBinding,
     * and the profile dialog opens at once.
     */
    public void initView() {
        repository = new StreamHandler();

        setupToolbar();
        title = activity.getString(R.string.placeholder_no_data);
        selectedProfile = activity.getString(R.string.profile_date_placeholder);

        var binding = (ActivityParamProfileBinding) this.binding;
        shimmerLayout = binding.shimmer;
        tableView = binding.table;

        var pickRequestButton = binding.pickButton;
        pickRequestButton.setOnClickListener(new ClickListener(10, this));
        showProfileDialog();
    }

    /** The profile number dialog; OK goes to DialogButtonListener, Cancel to ConfirmListener. */
    public void showProfileDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewBindingHolder inflated = (ViewModelBindingBase) BindingUtils.inflate(layoutInflater, R.layout.dialog_param_profile_select_profile_number);
        ChipGroupBinding profileChipGroupBinding = (ChipGroupBinding) inflated;
        // The dialog's binding gets this screen as its view model and the activity as its
        // lifecycle owner, so its expressions resolve against this screen.
        profileChipGroupBinding.mViewModel = this;
        profileChipGroupBinding.setLifecycleOwner(activity);

        // The dirty flag is changed under the binding's own monitor; the change is then signalled
        // and a rebind requested so the new view model takes effect.
        synchronized (profileChipGroupBinding) {
            profileChipGroupBinding.mDirtyFlags |= 2L;
        }
        profileChipGroupBinding.notifyPropertyChanged(17);
        profileChipGroupBinding.requestRebind();

        var alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
        View v = inflated.getRoot();
        alertDialogBuilder.setView(v);

        alertDialogBuilder.setTitle("Выберите номер профиля");
        var postRequestCommand = new DialogButtonListener(3, this);
        alertDialogBuilder.setPositiveButton("OK", postRequestCommand);

        var onCancel = new ConfirmListener(7);
        alertDialogBuilder.setNegativeButton("Отмена", onCancel);
        alertDialogBuilder.create().show();
    }


    /**
     * Draws a placeholder grid of 10 rows by the measure-label count and turns the shimmer on. It
     * then turns the profile type and the date into request arguments and calls requestReport.
     * typeLiveData must hold an Integer and dateTime a LocalDateTime.
     */
    public void fillTable() {
        MutableLiveData profileLiveData = (MutableLiveData) typeLiveData;
        title = String.valueOf(profileLiveData.getValue());
        // selectedProfile no longer holds a Snapshot after this assignment.
        selectedProfile = ((LocalDateTime) dateTime).format(BaseScreen.DATE_FORMAT);
        ((ActivityParamProfileBinding) binding).setPresenter(this);

        int colCount = getMeasureLabels().size();
        int rowCount = 10;
        TableLayoutHelper helper = new TableLayoutHelper(colCount, rowCount, 6);
        var adapter = new TableAdapter();
        tableView.setAdapter(adapter);
        ArrayList<ArrayList<String>> tableData = new ArrayList<>();

        var headers = getMeasureLabels();
        ArrayList<String> counters = new ArrayList<>();
        // Produces the row headers "1" to "10".
        IntStream.rangeClosed(1, rowCount).forEach(new IntToStringCollector(1, counters));

        // Fill table with default data
        for (int row = 0; row < rowCount; row++) {
            ArrayList<String> tableDataRow = new ArrayList<>();

            for (int column = 0; column < colCount; column++) {
                var placeholder = activity.getResources().getString(R.string.placeholder_cell);
                tableDataRow.add(placeholder);
            }
            tableData.add(tableDataRow);
        }

        adapter.setItems(helper.columnHeaders(headers), helper.rowHeaders(counters), helper.cells(tableData, false));
        adapter.setCornerText("Номер");
        BaseScreen.setShimmerActive(true, shimmerLayout);

        int day = ((LocalDateTime) dateTime).getDayOfMonth();
        int month = ((LocalDateTime) dateTime).getMonthValue();
        int year = ((LocalDateTime) dateTime).getYear();
        int channelId, typeId;

        // Type 1 gives channel 1 and typeId 2, hence args.id 3 and mode 0; any other type gives
        // channel 2 and typeId 3, hence args.id 8 and mode 1.
        if ((Integer) profileLiveData.getValue() == 1)
            channelId = 1;
        else
            channelId = 2;

        if ((Integer) profileLiveData.getValue() == 1)
            typeId = 2;
        else
            typeId = 3;

        final Payload args = new Payload();

        switch (typeId) {
            case 1:
                args.id = 2;
                break;

            case 2:
                args.id = 3;
                break;

            case 3:
                args.id = 8;
                break;

            default:
                throw null;
        }

        Chunk timeRangeArgs = new Chunk();
        byte mode;

        switch (channelId) {
            case 1:
                mode = 0;
                break;
            case 2:
                mode = 1;
                break;

            default:
                throw null;
        }

        // flag carries the channel mode and payload carries the type id; the date parts travel
        // separately to requestReport.
        timeRangeArgs.flag = mode;
        timeRangeArgs.payload = args;
        requestReport(timeRangeArgs, day, month, year);
    }
}
