package app.info;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ui.screens.BaseScreen;
import ui.screens.Notice;

import app.adapter.ItemPicker;

import app.device4.DeviceMessageHandler;

import app.ui.dispatch.CallbackDispatcher;
import app.ui.dispatch.RunDispatcher;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ru.quaririx.monitor.R;

/**
 * displays information about the connected device
 */
public final class DeviceInfoActivity extends BaseScreen {

	/**
	 * List with the titles of the information on the device.
	 */
	public static final ItemList ITEM_TITLES;

	static {
		// The order must match the order in which ResultHandler adds rows, since the placeholder
		// list is replaced wholesale. There are 12 entries.
		ITEM_TITLES = new ItemList();
		ITEM_TITLES.add(R.string.serial);
		ITEM_TITLES.add(R.string.device_info);
		ITEM_TITLES.add(R.string.date_info);
		ITEM_TITLES.add(R.string.time_info);
		ITEM_TITLES.add(R.string.adress);
		ITEM_TITLES.add(R.string.scc_ecc);
		ITEM_TITLES.add(R.string.hwv_swv);
		ITEM_TITLES.add(R.string.oc_info);
		ITEM_TITLES.add(R.string.ic_info);
		ITEM_TITLES.add(R.string.ec_info);
		ITEM_TITLES.add(R.string.ptc_info);
		ITEM_TITLES.add(R.string.pf_info);
	}

	/**
	 * Device information collapsible toolbar.
	 */
	public CollapsingToolbarLayout toolbar;

	/**
	 * Device image.
	 */
	public ImageView logoView;

	/**
	 * List adapter.
	 */
	public ItemPicker adapter;

	/**
	 * Source of the device data.
	 */
	public DeviceMessageHandler handler;

	public DeviceInfoActivity(AppCompatActivity activity) {
		super(activity);
	}

	public final void setupScreen() {
		setupToolbar();

		toolbar = activity.findViewById(R.id.deviceInfoCollapsibleToolbar);
		logoView = activity.findViewById(R.id.deviceInfoManufacturerImage);

		// The title shows the no-identifier text until ResultHandler sets code and revision.
		toolbar.setTitle(activity.getString(R.string.no_identifier));

		RecyclerView list = activity.findViewById(R.id.deviceInfoList);

		// placeholder rows until the data arrives
		ArrayList<Notice> list_upd = new ArrayList<>();
		for (Integer title : ITEM_TITLES) {
			final String placeholder = activity.getString(R.string.default_value);
			list_upd.add(new Notice(0, placeholder, activity.getString(title)));
		}

		ItemPicker adapter = new ItemPicker();
		// Stays true until ResultHandler receives a ResponseStatus.
		adapter.loading = true;
		adapter.items = list_upd;
		list.setAdapter(adapter);
		this.adapter = adapter;

		// handler must be assigned before this runs. It is read only here, so a handler replaced
		// after a failed status takes effect only when setupScreen runs again, as the retry task
		// does.
		CallbackDispatcher download = new CallbackDispatcher(16, this.handler);
		Disposable observer = Single.create(download).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(new ResultHandler(this, 0)).doOnError(new ResultHandler(this, 1))
				.doFinally(new RunDispatcher(2, this)).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
		// The subscription is added to disposables together with this screen's others.
		subscriptions.add(observer);
	}

}
