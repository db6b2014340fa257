/*
 * Drives the relay status screen: three frames for test output, relay control and relay load, each
 * with an icon, a shimmer and text fields that are copied into a data binding. initViews must run
 * first, because it looks up the views, fills the layouts and shimmers arrays and starts the first
 * fetchAll. Each request method disables the frames, starts the shimmers and runs a command on the
 * io scheduler against repository, with results delivered on the main thread to a StateConsumer
 * mode. Every finished request disposes the reader, and handleError may replace it with a new one.
 */
package app.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import dialogs.DialogConfig;
import app.databinding.FrameDataRowsBindingBase;
import app.device2.ConfigCommand;
import app.device2.DeviceState;
import app.device2.DeviceStatusReader;
import app.device2.RelayCommand;
import app.device2.StatusHolder;
import app.modem.protocol.ResponseStatus;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

public final class StatusPresenter extends BaseScreen {
	
	/**
	 * Shared by every command; handleError swaps in a new DeviceStatusReader and DisposeRunnable
	 * disposes the one held here when a request ends.
	 */
	public DeviceStatusReader repository;
	
	public ImageView firstIcon;
	public ImageView secondIcon;
	public ImageView thirdIcon;
	
	public Drawable firstDrawable;
	public Drawable secondDrawable;
	public Drawable thirdDrawable;
	public Drawable fourthDrawable;
	
	/**
	 * Text for the three frames, written by initViews and StateConsumer and shown once
	 * binding.setFrameData runs.
	 */
	public String firstTitle;
	public String firstMessage;
	public String secondTitle;
	public String secondMessage;
	public String thirdTitle;
	public String thirdMessage;
	public String firstDescription;
	public String thirdDescription;
	public String secondSubtitle;
	public String thirdSubtitle;
	
	/**
	 * Last StatusHolder from a successful fetchAll; showConfirmation, toggleRelayControl and
	 * StateConsumer read its fields directly, so those paths expect a fetch to have succeeded
	 * first.
	 */
	public StatusHolder state;
	public ConstraintLayout firstLayout;
	public ConstraintLayout secondLayout;
	public ConstraintLayout thirdLayout;
	
	public ShimmerFrameLayout firstShimmer;
	public ShimmerFrameLayout secondShimmer;
	public ShimmerFrameLayout thirdShimmer;
	/**
	 * Filled by initViews in frame order and passed whole to the BaseScreen helpers.
	 */
	public ShimmerFrameLayout[] shimmers;
	public ConstraintLayout[] layouts;
	
	public FrameDataRowsBindingBase binding;
	
	public StatusPresenter(androidx.appcompat.app.AppCompatActivity activity) {
		super(activity);
	}
	
	public final void initViews() {
		
		this.firstLayout = activity.findViewById(R.id.frameFirst);
		this.secondLayout = activity.findViewById(R.id.frameSecond);
		this.thirdLayout = activity.findViewById(R.id.frameThird);
		
		this.layouts = new ConstraintLayout[] {
		  this.firstLayout,
		  this.secondLayout,
		  this.thirdLayout
		};
		
		this.firstIcon = this.firstLayout.findViewById(R.id.imagePicture);
		this.secondIcon = this.secondLayout.findViewById(R.id.imagePicture);
		this.thirdIcon = this.thirdLayout.findViewById(R.id.imagePicture);
		
		this.firstShimmer = this.firstLayout.findViewById(R.id.frame_control_shimmer);
		this.secondShimmer = this.secondLayout.findViewById(R.id.frame_control_shimmer);
		this.thirdShimmer = this.thirdLayout.findViewById(R.id.frame_control_shimmer);
		
		this.setupToolbar();
		
		this.shimmers = new ShimmerFrameLayout[] {
		  this.firstShimmer,
		  this.secondShimmer,
		  this.thirdShimmer
		};
		// The mode passed is the frame index, which ClickListener uses to pick the frame's action.
		this.firstLayout.setOnClickListener(new ClickListener(this, 0));
		this.secondLayout.setOnClickListener(new ClickListener(this, 1));
		this.thirdLayout.setOnClickListener(new ClickListener(this, 2));
		
		this.setProgressVisible(R.id.frameFirst, false);
		this.setProgressVisible(R.id.frameSecond, false);
		this.setProgressVisible(R.id.frameThird, false);
		
		// Frames show noDataText until the first fetch fills them.
		this.firstTitle = this.noDataText;
		this.firstMessage = this.resources.getString(R.string.test_output_description);
		this.firstDrawable = this.resources.getDrawable(R.drawable.ic_relay_test_output);
		this.firstIcon.setColorFilter(this.resources.getColor(R.color.state_on));
		
		this.secondDrawable = this.resources.getDrawable(R.drawable.ic_relay_test_output_rotate);
		this.secondSubtitle = this.noDataText;
		this.secondMessage = this.resources.getString(R.string.relay_control_description);
		this.thirdDrawable = this.resources.getDrawable(R.drawable.ic_relay_control);
		this.secondIcon.setColorFilter(this.resources.getColor(R.color.state_on));
		
		this.thirdSubtitle = this.noDataText;
		this.thirdTitle = this.resources.getString(R.string.relay_load_description);
		this.fourthDrawable = this.resources.getDrawable(R.drawable.ic_relay_load);
		this.thirdIcon.setColorFilter(this.resources.getColor(R.color.state_on));
		
		// Starts the first status read once every view and array is in place.
		this.fetchAll();
	}
	
	/**
	 * Decides how the relay load frame reacts to a tap. enabled is false in STATE_00 or STATE_08;
	 * a relay that is on in any other state gets a confirm dialog whose positive button calls
	 * switchRelay(true) and whose negative one restores the frames, while every other case calls
	 * switchRelay(enabled) at once.
	 */
	public static void showConfirmation(StatusPresenter presenter) {
		
		boolean enabled = !presenter.state.state.equals(DeviceState.STATE_00)
		  && !presenter.state.state.equals(DeviceState.STATE_08);
		
		 if(presenter.state.relayOn && enabled) {
			DialogConfig b = new DialogConfig();
			b.layoutId = R.layout.dialog_relay_confirm;
			b.headerViewId = R.id.relay_confirm_header;
			b.bodyViewId = R.id.relay_confirm_body;
			
			b.title = R.string.relay_confirm_title;
			b.headerText = R.string.relay_confirm_header;
			b.bodyText = R.string.relay_confirm_body;
			b.positiveText = R.string.relay_confirm_positive;
			b.negativeText = R.string.dialog_cancel;
			
			LayoutRunnable r = new LayoutRunnable(presenter, 0);
			LayoutRunnable r1 = new LayoutRunnable(presenter, 1);
			b.onPositive = r;
			b.onNegative = r1;
			showDialog(b, presenter.activity);
		}
		else {
			presenter.switchRelay(enabled);
		}
	}
	
	/**
	 * Sends a RelayCommand with flag 1 and the given value; success goes to StateConsumer mode 8,
	 * which may schedule a delayed refresh, and errors to mode 9.
	 */
	public final void switchRelay(boolean enabled) {
		
		ConstraintLayout[] layouts = {
		  this.firstLayout,
		  this.secondLayout,
		  this.thirdLayout
		};
		
		BaseScreen.setLayoutsEnabled(false, layouts);
		BaseScreen.setShimmerActive(true, this.shimmers);
		RelayCommand relayCommand = new RelayCommand
		  (this.repository, enabled, 1);
		
		Single<Object> s1 = Single.create(relayCommand).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread());
		
		StateConsumer c = new StateConsumer
		  (this, 8);
		StateConsumer c1 = new StateConsumer
		  (this, 9);
		DisposeRunnable d = new DisposeRunnable
		(this, 0);
		// The reader is closed before the result is handled: the handler may start the next read on it.
		Single<Object> m1 = s1.doOnTerminate(d).doOnSuccess(c).doOnError(c1);
		
		// Both subscribe callbacks are empty: doOnSuccess and doOnError already handled the value,
		// so the terminal event is dropped here.
		Disposable r = m1.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
		this.subscriptions.add(r);
	}
	
	/**
	 * Reads the full status with ConfigCommand flag 0; StateConsumer mode 0 fills the frames and
	 * mode 5 reports errors. It uses the layouts array, so initViews must have set it.
	 */
	public final void fetchAll() {
		
		BaseScreen.setLayoutsEnabled(false, this.layouts);
		BaseScreen.setShimmerActive(true, this.shimmers);
		
		ConfigCommand configCommand = new ConfigCommand
		  (this.repository, 0);
		
		Single<Object> s1 = Single.create(configCommand).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread());
		
		StateConsumer c = new StateConsumer
		  (this, 0);
		StateConsumer c1 = new StateConsumer
		  (this, 5);
		DisposeRunnable d = new DisposeRunnable
		  (this, 3);
		// The reader is closed before the result is handled: the handler may start the next read on it.
		Single<Object> m1 = s1.doOnTerminate(d).doOnSuccess(c).doOnError(c1);
		
		Disposable r = m1.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
		
		this.subscriptions.add(r);
	}
	
	/**
	 * Runs ConfigCommand with flag 1; on TRUE mode 1 refetches everything, and errors go to mode 2
	 * with a retry of this same method.
	 */
	public static void writeTestOutput(StatusPresenter presenter) {
		
		ConstraintLayout[] layouts = {
		  presenter.firstLayout,
		  presenter.secondLayout,
		  presenter.thirdLayout
		};
		
		BaseScreen.setLayoutsEnabled(false, layouts);
		BaseScreen.setShimmerActive(true, presenter.shimmers);
		
		ConfigCommand configCommand = new ConfigCommand
		  (presenter.repository, 1);
		
		Single<Object> s1 = Single.create(configCommand).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread());
		
		StateConsumer c = new StateConsumer
		  (presenter, 1);
		StateConsumer c1 = new StateConsumer
		  (presenter, 2);
		DisposeRunnable d = new DisposeRunnable
		(presenter, 1);
		// The reader is closed before the result is handled: the handler may start the next read on it.
		Single<Object> m1 = s1.doOnTerminate(d).doOnSuccess(c).doOnError(c1);
		
		Disposable r = m1.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
		presenter.subscriptions.add(r);
	}
	
	/**
	 * Sends the opposite of the stored relayOn, so true sends false, as a RelayCommand with flag
	 * 0; results go to StateConsumer modes 6 and 7.
	 */
	public static void toggleRelayControl(StatusPresenter presenter) {
		
		ConstraintLayout[] layouts = {
		  presenter.firstLayout,
		  presenter.secondLayout,
		  presenter.thirdLayout
		};
		
		BaseScreen.setLayoutsEnabled(false, layouts);
		BaseScreen.setShimmerActive(true, presenter.shimmers);
		
		boolean next = !presenter.state.relayOn;
		RelayCommand repoPost = new RelayCommand
		  (presenter.repository, next, 0);
		
		Single<Object> s1 = Single.create(repoPost).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread());
		
		StateConsumer c = new StateConsumer
		  (presenter, 6);
		StateConsumer c1 = new StateConsumer
		  (presenter, 7);
		DisposeRunnable d = new DisposeRunnable
		(presenter, 4);
		// The reader is closed before the result is handled: the handler may start the next read on it.
		Single<Object> m1 = s1.doOnTerminate(d).doOnSuccess(c).doOnError(c1);
		
		Disposable r = m1.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
		presenter.subscriptions.add(r);
	}
	
	/**
	 * state must be a ResponseStatus or the cast throws; retry and cancel are StepRunnables chosen
	 * by the caller.
	 */
	public final void handleError
	  (Object state, Runnable retry,
	   Runnable cancel, Context context) {
		
		ResponseStatus s = (ResponseStatus) state;
		int code = s.ordinal();
		
		// Any status except ordinal 3 shows its message as a short toast. Ordinal 3
		// swaps in a new reader and offers a retry.
		if(code != 3) {
			Toast.makeText(context, s.message, Toast.LENGTH_SHORT).show();
		}
		
		 else {
			// The old reader is closed before a new one takes its place, and the retry dialog
			// receives the new reader; later commands pick it up from the field.
			this.repository.dispose();
			DeviceStatusReader repo = new DeviceStatusReader();
			this.repository = repo;
			this.showRetryDialog
			  (retry, repo, cancel, context, false);
		}
	}
}
