package app.ui.dispatch;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.databinding.FrameDataTripleBase;
import app.databinding.SingleTextBinding;
import app.device.DeviceEventConsumer;
import app.device3.TimeSyncHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

/**
 * Presenter of the time-sync screen: reads the meter's clock about once a second and shows it with
 * the phone's time and the difference; its row opens the options (set the meter's clock to the
 * phone's, read again).
 */
public final class TimeSyncPresenter extends BaseScreen {
    public TimeSyncHandler handler;
    /** The same object as handler; refreshed when the reading ends. */
    public TimeSyncHandler refreshHandler;
    public FrameDataTripleBase frameBinding;
    /** The set-time dialog's binding, while it is open. */
    public SingleTextBinding binding;
    public ShimmerFrameLayout shimmerTime;
    public ShimmerFrameLayout shimmerDate;
    public ShimmerFrameLayout shimmerTable;
    public ConstraintLayout layout;
    /** The meter's date and time, the phone's, and the difference. */
    public String startText;
    public String nowText;
    public String elapsedText;
    public String label;
    public Drawable leftIcon;
    public Drawable rightIcon;
    public final MutableLiveData<Object> startLive = new MutableLiveData<>();
    public final MutableLiveData<Object> nowLive = new MutableLiveData<>();
    public Disposable reading;

    public TimeSyncPresenter(AppCompatActivity activity) {
        super(activity);
    }

    public final void initViews() {
        setupToolbar();
        layout = activity.findViewById(R.id.time_sync_meter_card);
        shimmerTime = layout.findViewById(R.id.frame_control_shimmer);
        shimmerDate = activity.findViewById(R.id.time_sync_phone_card).findViewById(R.id.frame_shimmer);
        shimmerTable = activity.findViewById(R.id.time_sync_difference_card).findViewById(R.id.frame_shimmer);
        BaseScreen.hideProgress(layout);
        BaseScreen.showStatus(activity.findViewById(R.id.time_sync_phone_card), R.drawable.ic_time_sync_phone, activity.getString(R.string.time_sync_phone_title));
        BaseScreen.showStatus(activity.findViewById(R.id.time_sync_difference_card), R.drawable.ic_time_sync_difference, activity.getString(R.string.time_sync_difference_title));
        label = activity.getString(R.string.time_sync_meter_title);
        leftIcon = activity.getDrawable(R.drawable.ic_time_sync_meter);
        rightIcon = activity.getDrawable(R.drawable.ic_time_sync_options);
        layout.setOnClickListener(view -> showOptions());
        // Nothing else rebinds the screen or the open set-time dialog when a new clock arrives.
        startLive.observe(activity, value -> frameBinding.setItemData(this));
        nowLive.observe(activity, value -> {
            if (binding != null) {
                binding.setItemData(this);
            }
        });
        frameBinding.setItemData(this);
        read();
    }

    /** Polls the meter's clock until the screen closes or a request fails. */
    public final void read() {
        if (reading != null) {
            reading.dispose();
        }
        BaseScreen.setShimmerActive(true, shimmerTime, shimmerDate, shimmerTable);
        BaseScreen.setLayoutsEnabled(false, layout);
        AtomicInteger counter = new AtomicInteger();
        reading = Observable.create(new CallbackDispatcher(0, handler))
                .concatMap(new CallbackDispatcher(0, counter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new DeviceEventConsumer(this, 1, counter))
                .doOnError(new CallbackDispatcher(1, this))
                .doFinally(new RunDispatcher(0, this))
                .subscribe(value -> { }, error -> { });
        subscriptions.add(reading);
    }

    public final void showOptions() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_time_sync_options, null);
        view.findViewById(R.id.time_sync_option_set).setOnClickListener(new ClickHandler(this, dialog, 1));
        view.findViewById(R.id.time_sync_option_read).setOnClickListener(new ClickHandler(this, dialog, 0));
        dialog.setContentView(view);
        dialog.show();
    }

    /** Sets the meter's clock to the phone's, keeping the meter's season; answered in the reading. */
    public final void confirm() {
        BaseScreen.setLayoutsEnabled(false, layout);
        handler.pendingSeason = handler.lastPacket.season;
    }

    /** Retry after a failed reading. */
    public final void retry() {
        read();
    }

    /** The options' "read again": the clock is read anew, the row is off until it answers. */
    public final void prepareLayout() {
        read();
    }
}
