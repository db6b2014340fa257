/*
 * Consumes the outcome of the device-info request: type 0 handles success values and any other
 * type handles errors. On success, a DeviceState sets the logo and toolbar title and builds twelve
 * rows in the same order as DeviceInfoActivity.ITEM_TITLES. A ResponseStatus ends the loading
 * state and then either replaces the handler and offers a retry, or shows a toast. A
 * NullPointerException is only logged. The error path logs the throwable, shows a confirm dialog
 * and empties the list.
 */
package app.info;

import app.observer.PostRunnable;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import ui.screens.BaseScreen;
import ui.screens.Notice;

import app.device.ui.ErrorHandlerListener;

import app.device4.DeviceMessageHandler;
import app.device4.DeviceState;

import app.modem.protocol.ResponseStatus;

import app.util.Constants;

import java.time.LocalDate;
import java.util.ArrayList;

import ru.quaririx.monitor.R;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResultHandler implements Consumer<Object> {

	public final DeviceInfoActivity owner;

	public final int type;

	public ResultHandler(DeviceInfoActivity owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public void accept(Object o) {
		switch (type) {
			case 0: {
				if (o instanceof DeviceState) {
					final DeviceState result = (DeviceState) o;
					owner.logoView.setImageBitmap(BitmapFactory.decodeByteArray(result.deviceType.image, 0, result.deviceType.image.length));

					StringBuilder format = new StringBuilder();
					format
							.append(result.deviceType.name)
							.append(".");

					// Pads the version to two digits: a name "X" with version 7 gives "X.07", and
					// version 12 gives "X.12".
					if (result.version.versionExecution < 10) {
						format.append("0");
					}

					format.append(result.version.versionExecution);

					String title = format.toString();

					owner.toolbar.setTitle(title);

					ArrayList<Notice> list = new ArrayList<>();
					String line = Constants.formatData(result.session.serialNumber);
					String desc = owner.activity.getString(R.string.serial);
					list.add(new Notice(0, line, desc));


					try {
						// The name bytes are decoded as Windows-1251. An
						// UnsupportedEncodingException is rethrown unchecked, so the list is not
						// updated.
						line = new String(result.name, "Windows-1251");
						desc = owner.activity.getString(R.string.device_info);
						list.add(new Notice(0, line, desc));
					} catch (java.io.UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}

					byte[] ds = result.session.serialAndReleaseDate;
					// Bytes 4 to 6 of serialAndReleaseDate make up the date. Parsing and formatting with the
					// same pattern rejects an invalid date with an exception, and the rest of the
					// list is then not shown.
					line = Constants.formatByte(ds[4]) + "." + Constants.formatByte(ds[5]) + "." + Constants.formatByte(ds[6]);
					line = LocalDate.parse(line, BaseScreen.DATE_FORMAT).format(BaseScreen.DATE_FORMAT);
					desc = owner.activity.getString(R.string.date_info);
					list.add(new Notice(0, line, desc));

					// Bytes 0 to 2 of rawData are joined with dots, followed by a trailing space,
					// to form the time row.
					StringBuilder b64 = new StringBuilder();
					b64.append(Constants.formatByte(result.rawData[0])).append(".");
					b64.append(Constants.formatByte(result.rawData[1])).append(".");
					b64.append(Constants.formatByte(result.rawData[2])).append(" ");

					line = b64.toString();
					desc = owner.activity.getString(R.string.time_info);
					list.add(new Notice(0, line, desc));

					// address as an unsigned byte
					byte b = result.session.address;
					// For example, a byte of -56 is shown as 200, while 5 stays 5.
					line = String.valueOf(b < 0 ? b + 256 : b);
					desc = owner.activity.getString(R.string.adress);
					list.add(new Notice(0, line, desc));

					Object[] additional = {result.session.startCode, result.session.endCode};
					// The two codes go in as a varargs array and print as "start/end". %d needs
					// integral values, or String.format throws.
					line = String.format("%d/%d", additional);
					desc = owner.activity.getString(R.string.scc_ecc);
					list.add(new Notice(0, line, desc));

					line = result.version.activeEnergyAccuracyClass + "/" + result.version.reactiveEnergyAccuracyClass;
					desc = owner.activity.getString(R.string.hwv_swv);
					list.add(new Notice(0, line, desc));

					line = result.version.nominalVoltage;
					desc = owner.activity.getString(R.string.oc_info);
					list.add(new Notice(0, line, desc));

					line = result.version.nominalAmpere;
					desc = owner.activity.getString(R.string.ic_info);
					list.add(new Notice(0, line, desc));

					line = result.version.numDirections;
					desc = owner.activity.getString(R.string.ec_info);
					list.add(new Notice(0, line, desc));

					line = String.valueOf(result.version.constant);
					desc = owner.activity.getString(R.string.ptc_info);
					list.add(new Notice(0, line, desc));

					line = result.version.backupPowerSource
							? owner.activity.getResources().getString(R.string.ptc_gsm)
							: owner.activity.getResources().getString(R.string.ptc_umts);
					desc = owner.activity.getString(R.string.pf_info);
					list.add(new Notice(0, line, desc));

					// The adapter gets the rows in one call, and only after every row is built, so
					// an exception above changes nothing shown.
					BaseScreen.setItemsAndShow(owner.adapter, list);
				}

				if (o instanceof ResponseStatus) {
					// Loading is switched off and the adapter refreshed before either branch
					// reports the status.
					owner.adapter.loading = false;
					owner.adapter.refresh();

					// setup reruns setupScreen for a retry, while onError shows an empty list.
					final UpdateTask setup = new UpdateTask(owner, 0);
					final UpdateTask onError = new UpdateTask(owner, 1);

					final ResponseStatus status = (ResponseStatus) o;

					// The match is by enum position, so reordering the ResponseStatus constants
					// changes which status triggers the retry.
					switch (status.ordinal()) {
						case 3: {
							// replaces the handler and offers a retry
							owner.handler.dispose();
							// The old handler is disposed before it is replaced. setupScreen reads
							// owner.handler, so a retry through setup uses this new instance.
							owner.handler = new DeviceMessageHandler(owner.activity);
							owner.showRetryDialog(setup, owner.handler, onError, owner.activity, false);
							break;
						}
						default: {
							Toast.makeText(owner.activity, status.message, Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}

				// This case only logs: the list and the loading flag stay as they were.
				if (o instanceof NullPointerException) {
					NullPointerException err = (NullPointerException) o;
					Log.e("NPE", String.valueOf(err.getMessage()));
				}

				return;
			}
			default: {
				// Any type other than 0 assumes a Throwable, so a value of any other kind throws
				// ClassCastException.
				Throwable t = (Throwable) o;
				BaseScreen.initLogger();
				Log.e("instanceof IllegalStateException", String.valueOf(t.getMessage()));
				// The dialog shows the error message, and the list is then emptied so no
				// placeholder rows remain.
				owner.showConfirmDialog(t.getMessage(), new PostRunnable(12, owner), new ErrorHandlerListener(4), owner.activity);

				ArrayList<Notice> list = new ArrayList<>();
				BaseScreen.setItemsAndShow(owner.adapter, list);

				return;
			}
		}
	}

}
