/*
 * Presenter for a device's monthly tariff schedule screen. It binds a tabbed pager, then loads
 * month data, tariff templates and device state through its repository. Each device call is an
 * RxJava Single that runs on the io scheduler and reports on the main thread. Its success, error
 * and finally steps come from helper objects chosen by an integer kind, and the Disposable goes
 * into the inherited subscriptions. LiveData fields hold the busy and loading flags, the template
 * list and one period list per pager page. initViews creates the toolbar reference and the page
 * map that loading and setPageData rely on.
 */
package app.device;

import app.schedule.ScheduleAction;
import dialog.LoadingDialogFragment;
import app.eventlog.EventLogLoader;
import app.ui.tariff.TariffScheduleTabsAdapter;
import app.timeslot.TimeSlotDialogBuilder;
import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;
import app.tariff.DeviceSyncConsumer;
import app.tariff.TariffEntry;
import app.tariff.TariffScheduleHandler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ru.quaririx.monitor.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TariffSchedulePresenter extends BaseScreen {
    public static final int INITIAL_STATE = 0;

    public TariffScheduleHandler repository;

    public ViewPager viewPager;

    public TabLayout tabLayout;

    public CollapsingToolbarLayout collapsingToolbar;

    public AlertDialog progressDialog;

    public LoadingDialogFragment loadingDialog;

    /**
     * Set true when a refresh starts; ItemChosenAction kind 0 and ViewRunnable kind 1 set it back
     * to false.
     */
    public MutableLiveData busyLiveData;

    public MutableLiveData templatesLiveData;

    public MutableLiveData monthLoadingLiveData;

    /**
     * Keys are page indexes from 0 up to the adapter's fragment count minus one; each value holds
     * that page's period list.
     */
    public HashMap pageLiveDatas;

    public TariffScheduleTabsAdapter pagerAdapter;

    /**
     * Null means no month has been chosen, which makes loadMonthContent show the picker instead of
     * loading.
     */
    public Integer monthIndex;

    public String title;

    public TariffSchedulePresenter(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Shows a new loading fragment and marks busy before the sync starts; autoSchedule is handed
     * to the success handler.
     */
    public static void refreshMonths(TariffSchedulePresenter presenter, boolean autoSchedule) {
        presenter.getClass();
        presenter.loadingDialog = new LoadingDialogFragment();
        presenter.loadingDialog.show(presenter.activity.getSupportFragmentManager(), "TAG");
        presenter.busyLiveData.setValue(Boolean.TRUE);
        presenter.repository.getClass();
        // The empty subscribe callbacks are enough because the doOn steps do the work, and the
        // error callback stops RxJava from sending the error to its global handler.
        Disposable subscription = Single.create(new DeviceSyncConsumer(presenter.repository, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ProgrammableFlagConsumer(presenter, autoSchedule))
                .doOnError(new ViewUpdateConsumer(presenter, 3))
                .doFinally(new ActionRunnable(presenter, 2)).subscribe(value -> { }, error -> { });
        presenter.subscriptions.add(subscription);
    }

    /**
     * Does not set the busy flag itself. The caller in ItemChosenAction kind 0 handles the busy flag
     * and the dialog.
     */
    public final void updateItem(TariffEntry tariffEntry) {
        this.repository.getClass();
        // One class builds both the repository-bound source and the presenter-bound success step,
        // each given the same entry.
        Disposable subscription = Single.create(new DeviceEventConsumer(this.repository, 3, tariffEntry)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new DeviceEventConsumer(this, 0, tariffEntry))
                .doOnError(new ViewUpdateConsumer(this, 1))
                .doFinally(new ActionRunnable(this, 0)).subscribe(value -> { }, error -> { });
        this.subscriptions.add(subscription);
    }

    public final void showLoadingDialog() {
        Context context = this.activity;
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_progress, null);
        ((MaterialTextView) inflate.findViewById(R.id.txt_loading_text)).setText(R.string.tariff_writing);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setCancelable(false);
        this.progressDialog = alertDialogBuilder.create();
        this.progressDialog.show();
    }

    /**
     * A page index with no map entry is ignored, for example 5 when the adapter had three
     * fragments.
     */
    public final void setPageData(int page, ArrayList periods) {
        if (this.pageLiveDatas.containsKey(Integer.valueOf(page))) {
            ((MutableLiveData) this.pageLiveDatas.get(Integer.valueOf(page))).setValue(periods);
        }
    }

    public final void loadMonthContent() {
        // Shows a non-cancelable time-slot dialog with a schedule action on this presenter and
        // returns without loading.
        if (this.monthIndex == null) {
            TimeSlotDialogBuilder timeSlotDialogBuilder = new TimeSlotDialogBuilder(this.activity);
            timeSlotDialogBuilder.cancelable = false;
            timeSlotDialogBuilder.action = new ScheduleAction(1, this);
            timeSlotDialogBuilder.show();
            return;
        }
        // These three buttons stay disabled while the month loads; ViewRunnable kind 3 enables the
        // same three again.
        BaseScreen.setViewsEnabled(false, new View[]{this.activity.findViewById(R.id.write_schedule_item), this.activity.findViewById(R.id.refresh), this.activity.findViewById(R.id.load_schedule)});
        this.monthLoadingLiveData.setValue(Boolean.TRUE);
        this.collapsingToolbar.setTitle(this.title);
        int intValue = this.monthIndex.intValue();
        this.repository.getClass();
        Disposable subscription = Single.create(new EventLogLoader(this.repository, intValue, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ViewUpdateConsumer(this, 0))
                .doOnError(new ViewUpdateConsumer(this, 2))
                .doFinally(new ActionRunnable(this, 1)).subscribe(value -> { }, error -> { });
        this.subscriptions.add(subscription);
    }

    /**
     * Loads templates from the repository when the cached list is null or empty, then returns
     * entry i, or null when i is past the end, such as i = 4 with four templates.
     */
    public final TariffEntry getTemplate(int i) {
        List list = (List) this.templatesLiveData.getValue();
        if (list == null || list.isEmpty()) {
            this.repository.getClass();
            this.templatesLiveData.setValue(TariffScheduleHandler.getTariffTemplates());
            list = (List) this.templatesLiveData.getValue();
        }
        if (list == null || i >= list.size()) {
            return null;
        }
        return (TariffEntry) list.get(i);
    }

    /**
     * Unlike refreshMonths, it shows no dialog and leaves the busy flag unchanged.
     */
    public final void fetchMonths() {
        this.repository.getClass();
        Disposable subscription = Single.create(new DeviceSyncConsumer(this.repository, 5)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ViewUpdateConsumer(this, 4))
                .doOnError(new ViewUpdateConsumer(this, 5))
                .doFinally(new ActionRunnable(this, 3)).subscribe(value -> { }, error -> { });
        this.subscriptions.add(subscription);
    }

    /**
     * Branches on the status ordinal. Ordinal 1 resets the repository and shows a toast. Ordinal 3
     * resets it and shows the inherited retry dialog with the retry and cancel actions, with no
     * toast. Any other ordinal only shows a toast of the status message.
     */
    public final void handleState(Object result, Runnable retry, Runnable cancel, Context context) {
        int ordinal = ((ResponseStatus) result).ordinal();
        ResponseStatus responseStatus = (ResponseStatus) result;
        if (ordinal != 1) {
            if (ordinal == 3) {
                this.repository.resetState();
                showRetryDialog(retry, this.repository, cancel, context, false);
                return;
            }
        } else {
            this.repository.resetState();
        }
        Toast.makeText(context, responseStatus.message, Toast.LENGTH_SHORT).show();
    }

    public final void initViews() {
        setupToolbar();
        this.collapsingToolbar = this.activity.findViewById(R.id.collapsing_toolbar);
        this.collapsingToolbar.setTitle("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043c\u0435\u0441\u044f\u0446");
        this.tabLayout = this.activity.findViewById(R.id.tabs);
        this.viewPager = this.activity.findViewById(R.id.view_pager);
        TariffScheduleTabsAdapter tariffScheduleTabsAdapter = new TariffScheduleTabsAdapter(this.activity.getSupportFragmentManager());
        this.pagerAdapter = tariffScheduleTabsAdapter;
        this.viewPager.setAdapter(tariffScheduleTabsAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The map is built only once, so calling initViews again keeps existing page data; three
        // adapter fragments give keys 0, 1 and 2.
        if (this.pageLiveDatas == null) {
            this.pageLiveDatas = new HashMap();
            for (int i = 0; i < this.pagerAdapter.fragments.size(); i++) {
                this.pageLiveDatas.put(Integer.valueOf(i), new MutableLiveData(new ArrayList()));
            }
        }
        // An empty template list makes the next getTemplate load the templates.
        this.templatesLiveData.setValue(new ArrayList());
        loadMonthContent();
    }
}
