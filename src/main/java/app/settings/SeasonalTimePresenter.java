/*
 * Drives a screen for a device's seasonal clock changeover, built from four cards bound to the
 * season, auto changeover, summer and winter views. initViews finds the cards, attaches click
 * handlers, caches their texts and icons, and ends by calling loadData. Each device request
 * (loadData, toggleSeason, setScheduleEnabled, applySeason) is wrapped in a Single that runs on
 * the IO scheduler. Its results come back on the main thread through handler objects chosen by an
 * integer code, and the request is added to subscriptions. createPickerView records the chosen
 * hour, month and weekday in fields that applySeason later reads.
 */
package app.settings;


import app.databinding.FrameDataQuadBase;
import app.device.SeasonalTimeHandler;
import app.device.SeasonState;
import app.device3.Season;
import app.modem.ModemCommand;
import app.modem.protocol.ResponseStatus;
import app.device.DeviceEventConsumer;
import app.device.ProgrammableFlagConsumer;
import app.ui.dispatch.CallbackDispatcher;
import ui.screens.BaseScreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

public final class SeasonalTimePresenter extends BaseScreen {
    public SeasonState seasonState;
    public SeasonalTimeHandler repository;
    public FrameDataQuadBase binding;
    public ConstraintLayout firstCard;
    public ConstraintLayout secondCard;
    public ConstraintLayout thirdCard;
    public ConstraintLayout fourthCard;
    /**
     * Both arrays list the cards in the same order, first to fourth, and are built in initViews.
     * loadData and applySeason fail with a null array if they run before it.
     */
    public ConstraintLayout[] cards;
    public ShimmerFrameLayout[] shimmers;
    public ShimmerFrameLayout shimmerFirst;
    public ShimmerFrameLayout shimmerSecond;
    public ShimmerFrameLayout shimmerThird;
    public ShimmerFrameLayout shimmerFourth;
    /**
     * Each card has a title, a summary and two icons. All four summaries start as noDataText until
     * data arrives.
     */
    public String firstSummary;
    public String firstTitle;
    public Drawable firstIconOn;
    public Drawable firstIconOff;
    public String secondSummary;
    public String secondTitle;
    public Drawable secondIconOn;
    public Drawable secondIconOff;
    public String thirdSummary;
    public String thirdTitle;
    public Drawable thirdIconOn;
    public Drawable thirdIconOff;
    public String fourthSummary;
    public String fourthTitle;
    public Drawable fourthIconOn;
    public Drawable fourthIconOff;
    public SeasonRunnableMap seasonActions;
    /**
     * Zero-based picker indices. The hour index equals the hour (0–23), while month (0–11) and
     * weekday (0–6) are shifted to 1-based in applySeason.
     */
    public int selectedHour;
    public int selectedMonth;
    public int selectedDay;

    /**
     * Displays elements in place of the raw indices 0..maxValue. NumberPicker rejects a displayed
     * array shorter than that range, so hours need 24 entries for maxValue 23.
     */
    public static void setupNumberPicker(View root, int resId, int maxValue,
                                         String[] elements, int currentSelection,
                                         Consumer<Integer> onSelectionChanged) {
        NumberPicker numberPicker = root.findViewById(resId);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setDisplayedValues(elements);
        numberPicker.setValue(currentSelection);
        numberPicker.setOnValueChangedListener(new ValueChangeAdapter(onSelectionChanged));
    }

    public final void showConfirmDialog(View root, String time, Runnable action, View parentView) {
        BaseScreen.spinPartially(root.findViewById(R.id.imageRotate));
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this.activity);
        alertDialog.setView(parentView);
        alertDialog.setTitle("Установить время перехода на " + time + " время?");
        // An ok click only runs the action; AlertDialog dismisses itself after a button click.
        alertDialog.setPositiveButton(R.string.dialog_ok, new RunnableClickListener(action, 0));
        alertDialog.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(0));
        alertDialog.show();
    }

    /** Shows an error message whose buttons retry or cancel (BaseScreen.showConfirmDialog). */
    public final void showRetryDialog(String message, Runnable retry, Runnable cancel, Context context) {
        showConfirmDialog(message, retry, cancel, context);
    }

    public final void setScheduleEnabled(boolean scheduleEnabled) {
        ProgrammableFlagConsumer task = new ProgrammableFlagConsumer(this.repository, scheduleEnabled);
        // subscribeOn runs the task's body on an IO thread, while observeOn moves the success,
        // error and finally callbacks to the main thread so they may touch views. The empty error
        // consumer keeps an error already seen by doOnError from being reported to RxJava's global
        // error handler as unhandled.
        Disposable observer = Single.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ToastResultHandler(this, scheduleEnabled, 0))
                .doOnError(new ToastResultHandler(this, scheduleEnabled, 1))
                .doFinally(new RequestEndAction(this, 0))
                .subscribe(value -> { }, error -> { });
        // Collecting the Disposable lets the screen cancel a request still running when it goes
        // away.
        this.subscriptions.add(observer);
    }

    public final void toggleSeason() {
        // Any season other than SUMMER, null included, maps to SUMMER, so WINTER yields SUMMER and
        // SUMMER yields WINTER. Reading seasonState.season needs seasonState to be set first.
        Season next = this.seasonState.season == Season.SUMMER ? Season.WINTER : Season.SUMMER;
        DeviceEventConsumer normalizer = new DeviceEventConsumer(this.repository, 4, next);
        Disposable observer = Single.create(normalizer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new StateResultHandler(this, 0))
                .doOnError(new StateResultHandler(this, 1))
                .doFinally(new RequestEndAction(this, 2))
                .subscribe(value -> { }, error -> { });
        this.subscriptions.add(observer);
    }

    public final View createPickerView(int hour, int month, int day) {
        // Seeds the fields with the pickers' starting values so a confirm without scrolling any
        // picker still sends what was shown.
        this.selectedHour = hour;
        this.selectedMonth = month;
        this.selectedDay = day;
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_changeover_picker, null);
        // Each picker's range (0–23, 0–11, 0–6) must match its label array, here 24 hour strings.
        // Each picker gets its own IntegerConsumer code.
        setupNumberPicker(inflate, R.id.picker_hour, 23, new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"}, hour, new IntegerConsumer(this, 2));
        setupNumberPicker(inflate, R.id.picker_month, 11, com.google.android.material.datepicker.MonthNames.shortNames(), month, new IntegerConsumer(this, 0));
        setupNumberPicker(inflate, R.id.picker_day, 6, N.WeekdayNames.get(), day, new IntegerConsumer(this, 1));
        return inflate;
    }

    public final void loadData() {
        // Cards are disabled and shimmers started before the request, so the user cannot act on
        // stale data while it loads.
        BaseScreen.setLayoutsEnabled(false, this.cards);
        BaseScreen.setShimmerActive(true, this.shimmers);
        CallbackDispatcher dispatcher = new CallbackDispatcher(5, this.repository);
        Disposable observer = Single.create(dispatcher).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new StateResultHandler(this, 2))
                .doOnError(new StateResultHandler(this, 3))
                .doFinally(new RequestEndAction(this, 3))
                .subscribe(value -> { }, error -> { });
        this.subscriptions.add(observer);
    }

    public final void handleResult(Object result, Runnable action, Runnable fallback, Context context) {
        // Throws ClassCastException if the result is not a ResponseStatus.
        ResponseStatus status = (ResponseStatus) result;
        // Status ordinal 3 recreates the repository and retries; any other status is shown as an error
        if (status.ordinal() != 3) {
            // On a plain error the loading state is undone (cards and refresh enabled again,
            // shimmers stopped) before the message is shown.
            BaseScreen.setLayoutsEnabled(true, cards);
            BaseScreen.setShimmerActive(false, shimmers);
            BaseScreen.setViewsEnabled(true, activity.findViewById(R.id.refresh));
            Toast.makeText(context, status.message, Toast.LENGTH_SHORT).show();
        } else {
            // The old handler is closed before it is replaced, and the new one is passed to the
            // retry dialog so the retry uses it.
            this.repository.close();
            this.repository = new SeasonalTimeHandler(this.activity);
            showRetryDialog(action, this.repository, fallback, context, false);
        }
    }

    public final void initViews() {
        // Assignments inside the initializer set each card field and fill the array in one step.
        this.cards = new ConstraintLayout[]{
                firstCard = this.activity.findViewById(R.id.season_card),
                secondCard = this.activity.findViewById(R.id.auto_changeover_card),
                thirdCard = this.activity.findViewById(R.id.summer_card),
                fourthCard = this.activity.findViewById(R.id.winter_card)};
        firstCard.setOnClickListener(new SeasonClickHandler(this, 0));
        secondCard.setOnClickListener(new SeasonClickHandler(this, 1));
        thirdCard.setOnClickListener(new SeasonClickHandler(this, 2));
        fourthCard.setOnClickListener(new SeasonClickHandler(this, 3));

        // All four cards use the same child id, so each shimmer is looked up inside its own card.
        // A lookup on the activity would return only one of them.
        shimmerFirst = firstCard.findViewById(R.id.frame_control_shimmer);
        shimmerSecond = secondCard.findViewById(R.id.frame_control_shimmer);
        shimmerThird = thirdCard.findViewById(R.id.frame_control_shimmer);
        shimmerFourth = fourthCard.findViewById(R.id.frame_control_shimmer);

        BaseScreen.hideProgress(firstCard);
        BaseScreen.hideProgress(secondCard);
        BaseScreen.hideProgress(thirdCard);
        BaseScreen.hideProgress(fourthCard);
        String appTitle = this.noDataText;
        firstSummary = appTitle;
        Resources resources = this.resources;
        firstTitle = resources.getString(R.string.season_title);
        firstIconOff = resources.getDrawable(R.drawable.ic_season_summer);
        firstIconOn = resources.getDrawable(R.drawable.ic_season_switch);
        secondSummary = appTitle;
        secondTitle = resources.getString(R.string.season_auto_title);
        secondIconOff = resources.getDrawable(R.drawable.ic_season_auto_on);
        secondIconOn = resources.getDrawable(R.drawable.ic_season_switch);
        thirdSummary = appTitle;
        thirdTitle = resources.getString(R.string.season_summer_title);
        thirdIconOff = resources.getDrawable(R.drawable.ic_season_summer);
        thirdIconOn = resources.getDrawable(R.drawable.ic_season_edit);
        fourthSummary = appTitle;
        fourthTitle = resources.getString(R.string.season_winter_title);
        fourthIconOff = resources.getDrawable(R.drawable.ic_season_winter);
        fourthIconOn = resources.getDrawable(R.drawable.ic_season_edit);
        this.setupToolbar();
        // Built only after the four shimmer fields are set. loadData comes last because it reads
        // both this array and cards.
        this.shimmers = new ShimmerFrameLayout[]{shimmerFirst, shimmerSecond, shimmerThird, shimmerFourth};
        this.loadData();
    }

    public final void applySeason(Season season) {
        // Unlike loadData, this also disables the refresh view. A non-retry result in handleResult
        // enables it again.
        BaseScreen.setLayoutsEnabled(false, cards);
        BaseScreen.setShimmerActive(true, shimmers);
        BaseScreen.setViewsEnabled(false, activity.findViewById(R.id.refresh));
        // The month and day pickers report zero-based indices, so the command gets 1-based
        // values; month index 0 becomes 1 and index 11 becomes 12.
        int month = selectedMonth + 1;
        int day = selectedDay + 1;
        // The hour index is passed unchanged, since picker index 5 is the 05:00 entry.
        ModemCommand command = new ModemCommand(this.repository, season, selectedHour, month, day, 1);
        Disposable observer = Single.create(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new SeasonResultHandler(this, season, 0))
                .doOnError(new SeasonResultHandler(this, season, 1))
                .doFinally(new RequestEndAction(this, 1))
                .subscribe(value -> { }, error -> { });
        this.subscriptions.add(observer);
    }

    public SeasonalTimePresenter(androidx.appcompat.app.AppCompatActivity appActivity) {
        super(appActivity);
    }
}
