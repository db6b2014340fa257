/*
 * Routes RxJava, popup-menu and activity-result callbacks for several screens through one class:
 * the constructor stores a kind code and a target object, and each callback casts the target to
 * the type it needs. In accept and in the Single subscribe, kind picks the branch, while the
 * popup, Observable subscribe, apply and activity-result callbacks ignore kind. The profile branch
 * of accept parses raw meter blocks into RecordGroup objects and collects them in the
 * StreamHandler's entries. The report branch turns such groups into table rows using the session's
 * coefficients. A target of the wrong type for the chosen kind fails with a ClassCastException.
 */
package app.ui.dispatch;

import actions.RetryRunnable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.database.Cursor;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import android.widget.PopupMenu;

import app.device.ResetRunnable;

import channel.ChannelType;

import app.device.SeasonState;


import codec.ProfileRecordCodec;


import app.device.ui.ConnectRunnable;

import app.db.schema.DatabaseSchema;
import dao.DeviceDao;
import app.db.schema.DeviceDeleteAdapter;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.SingleEmitter;

import entries.RecordEntry;
import entries.TrustLevel;

import app.protocol.EventLogGroupHandler;

import app.ui.ValueFormatter;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.modem.core.BaseHandler;

import header.RecordHeader;

import app.layout.TableLayoutHelper;

import app.ui2.ConfirmClickListener;
import app.ui2.MainFragment;

import app.energy.EnergyArraysPresenter;
import app.energy.FormatMapper;


import app.device4.DeviceMessageHandler;
import app.device4.DeviceState;

import app.model.EventLogGroup;

import modem.TaskStatus;
import app.modem.ReadBuffer;
import app.modem.RecordMerger;
import app.modem.StreamHandler;


import opportunities.DeviceOpportunitiesPresenter;

import app.phase.DataSource;
import app.phase.PhaseSourceStub;

import prompt.ConfirmListener;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;



import io.reactivex.rxjava3.core.SingleOnSubscribe;

import records.RecordGroup;

import app.ui.report.IntToStringCollector;
import app.ui.report.ReportFragment;

import androidx.activity.result.ActivityResultCallback;


import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;

import com.journeyapps.barcodescanner.ScanIntentResult;



import app.schedule.ScheduleAction;

import ui.screens.BaseScreen;
import ui.screens.ValidateClickListener;

import app.device.protocol.ProtocolSession;

import app.settings.DialogButtonListener;

import androidx.sqlite.db.SupportSQLiteStatement;


import app.table.TableAdapter;


import timeline.SavedDeviceRepository;

import app.usb.UsbProtocolHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import ru.quaririx.monitor.R;

public final class CallbackDispatcher implements
	Consumer<Object>,
	Function<Object, ObservableSource<Object>>,
	ObservableOnSubscribe<Object>,
	PopupMenu.OnMenuItemClickListener,
	SingleOnSubscribe<Object>,
	ActivityResultCallback<Object> {

	/**
	 * Selects the branch in accept and in the Single subscribe; a value with no case falls to that
	 * switch's default.
	 */
	public final int kind;
	/**
	 * Receiver of the callback; its expected type depends on kind and on which callback fires, and
	 * each branch casts it without checking.
	 */
	public final Object target;

	public CallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/** Kind 14: the energy period popup; item ids 0, 1, 2 follow the presenter's periodMap order. */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		EnergyArraysPresenter presenter = (EnergyArraysPresenter) this.target;
		// The chosen period is set before the label update and the reload, so both use the new
		// value; an id outside the values list throws IndexOutOfBoundsException.
		presenter.period = (app.meter.CommandCode) new ArrayList<>(presenter.periodMap.values()).get(item.getItemId());
		presenter.updatePeriodLabel();
		presenter.loadEnergy();
		return true;
	}

	@Override
	public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<Object> observer) {
		// Reads the device clock with a single READ_TIME frame; the handler sends it and pushes
		// the replies to this emitter.
		app.device3.TimeSyncHandler baseHandler = (app.device3.TimeSyncHandler) this.target;
		Objects.requireNonNull(baseHandler);
		ArrayList arrayList = new ArrayList();
		arrayList.add(new FrameContext(CommandCode.READ_TIME, CommandCode.READ_TIME.code));
		baseHandler.send(arrayList, observer);
	}

	@Override
	public void accept(Object obj) throws IOException {
		switch (kind) {
		case 1: {
			Throwable th = (Throwable) obj;
			TimeSyncPresenter device = (TimeSyncPresenter) this.target;
			Objects.requireNonNull(device);
			BaseScreen.initLogger();
			// The dialog's retry action calls the presenter's retry through DeferredRunnable kind
			// 1; the error text is shown and also logged.
			device.showConfirmDialog(th.getMessage(), new DeferredRunnable(device, 1),
					new ResetRunnable(7), device.activity);
			Log.e("connectDevice", String.valueOf(th.getMessage()));
			break;
		}
		case 3: {
			byte[] bArr = (byte[]) obj;
			StreamHandler handler = ((ReadBuffer) this.target).modem;
			Objects.requireNonNull(handler);
			ArrayList arrayList = new ArrayList();
			RecordHeader header = new RecordHeader();
			RecordGroup group = new RecordGroup();
			group.header = header;
			group.records = arrayList;
			// Bytes 0 to 7 are the block header, of which bytes 0 to 5 are read and byte 5 is the
			// interval between records.
			byte[] headerBytes = Arrays.copyOfRange(bArr, 0, 8);
			header.first = headerBytes[0];
			header.second = headerBytes[1];
			header.third = headerBytes[2];
			header.fourth = headerBytes[3];
			header.fifth = headerBytes[4];
			header.interval = headerBytes[5];
			// number of records per hour
			int recordSize = 60 / header.interval;
			// The list is empty here, so this creates recordSize entries, each with an empty trust
			// set and an empty peer list.
			for (int size = group.records.size(); size < recordSize; size++) {
				RecordEntry recordEntry = new RecordEntry();
				EnumSet noneOf = EnumSet.noneOf(TrustLevel.class);
				recordEntry.trust = noneOf;
				ArrayList arrayList2 = new ArrayList();
				recordEntry.peers = arrayList2;
				group.records.add(recordEntry);
			}
			// Record payloads follow the header as consecutive 8-byte slices.
			byte[] recordBytes = Arrays.copyOfRange(bArr, 8, bArr.length);
			int index = 0;
			while (true) {
				if (index >= group.records.size()) {
					break;
				}
				RecordEntry entry = (RecordEntry) group.records.get(index);
				Objects.requireNonNull(entry);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// A slot whose 8 bytes are not all present ends parsing and trims the list to the
				// complete records: with 12 payload bytes, slot 0 reads bytes 0 to 7 and slot 1
				// would need 16, so one record remains.
				if (index * 8 > recordBytes.length || index * 8 + 8 > recordBytes.length) {
					group.records = group.records.subList(0, index);
					break;
				}
				baos.write(Arrays.copyOfRange(recordBytes, index * 8, (index * 8) + 8));
				RecordEntry entry2 = (RecordEntry) group.records.get(index);
				byte[] data = baos.toByteArray();
				entry2.data = data;
				// the high bit of every second byte marks an untrusted value
				byte first = data[0];
				boolean untrusted = (first & 0x80) != 0;
				// The flag is cleared in the stored byte, so later decoding sees only the low 7
				// bits.
				data[0] = (byte) (first & 0x7f);
				TrustLevel trustLevel = untrusted ? TrustLevel.UNTRUSTED : TrustLevel.TRUSTED;
				AbstractCollection trust = entry2.trust;
				trust.add(trustLevel);
				// Offsets 2, 4 and 6 are cleared and compared with the first flag; any mismatch
				// leaves only UNTRUSTED, so a record is TRUSTED only when every checked flag is
				// clear.
				for (int i4 = 2; i4 < entry2.data.length; i4 += 2) {
					byte[] data3 = entry2.data;
					byte value = data3[i4];
					boolean peerUntrusted = (value & 0x80) != 0;
					data3[i4] = (byte) (value & 0x7f);
					if (peerUntrusted != untrusted) {
						trust.clear();
						trust.add(TrustLevel.UNTRUSTED);
					}
				}
				index++;
			}
			// All records of the block share one ScheduleAction that points at the handler; the
			// report branch reads the handler's blockSize through it.
			ScheduleAction action = new ScheduleAction(2, handler);
			for (Object record : group.records) {
				((RecordEntry) record).action = action;
			}
			RecordGroup group2 = handler.lastGroup;
			if (group2 != null) {
				// A change in header byte 1 from the previous block ends collection: disposables
				// are disposed and the entries so far are emitted to the session sink, and this
				// block is neither stored nor made lastGroup.
				if (group.header.second != group2.header.second) {
					Object sink = handler.buffer.session;
					handler.disposables.dispose();
					BaseHandler.emit(sink, handler.entries);
					break;
				}
				// An existing equal key is merged through RecordMerger, and a new key is added
				// through FormatMapper; which groups count as equal depends on RecordGroup's
				// equality.
				handler.entries.computeIfPresent(group, new RecordMerger(handler, group));
				handler.entries.computeIfAbsent(group, new FormatMapper(2, group));
			} else {
				// The first block is stored with itself as both key and value.
				handler.entries.put(group, group);
			}
			// Kept so the next block's header byte 1 can be compared with it.
			handler.lastGroup = group;
			break;
		}
		case 9: {
			Throwable th2 = (Throwable) obj;
			Objects.requireNonNull(((ValidateClickListener) this.target).owner);
			break;
		}
		case 11:
			((ConnectRunnable) this.target).run();
			break;
		case 13: {
			Throwable th4 = (Throwable) obj;
			Objects.requireNonNull((DeviceOpportunitiesPresenter) this.target);
			BaseScreen.initLogger();
			break;
		}
		case 15: {
			ReportFragment reportFragment = (ReportFragment) this.target;
			Objects.requireNonNull(reportFragment);
			// The report receives a map of record groups, a ResponseStatus or a TaskStatus, and
			// each of these branches hides the shimmer.
			if (obj instanceof LinkedHashMap) {
				BaseScreen.setShimmerActive(false, reportFragment.shimmerLayout);
				ArrayList arrayList3 = new ArrayList(((LinkedHashMap) obj).values());
				// The row count is the total number of records over all groups, so two groups of 2
				// records give 4 rows; the column count comes from the measure labels.
				TableLayoutHelper tableLayoutHelper = new TableLayoutHelper(reportFragment.getMeasureLabels().size(), arrayList3.stream().mapToInt(z2 -> ((RecordGroup) z2).records.size()).sum(), 6);
				TableAdapter tableAdapter = new TableAdapter();
				reportFragment.tableView.setAdapter(tableAdapter);
				ArrayList arrayList4 = new ArrayList();
				ArrayList arrayList5 = new ArrayList();
				List<String> labels = reportFragment.getMeasureLabels();
				// Row headers are the numbers 1 to that total, as strings.
				IntStream.rangeClosed(1, arrayList3.stream().mapToInt(z2 -> ((RecordGroup) z2).records.size()).sum()).forEach(new IntToStringCollector(2, arrayList5));
				Iterator it = arrayList3.iterator();
				while (it.hasNext()) {
					RecordGroup recordGroup = (RecordGroup) it.next();
					ArrayList arrayList6 = new ArrayList();
					List records = recordGroup.records;
					for (int i5 = 0; i5 < records.size(); i5++) {
						ArrayList arrayList7 = new ArrayList();
						AbstractCollection trust = ((RecordEntry) records.get(i5)).trust;
						Object[] objArr = new Object[1];
						RecordHeader header3 = recordGroup.header;
						ArrayList arrayList8 = new ArrayList();
						arrayList8.add(ProfileRecordCodec.hourText(header3.first));
						objArr[0] = Integer.valueOf(header3.interval * i5);
						// The time label is the group's hour text, then interval times the slot
						// index as two digits; interval 30 and slot 1 give the hour text followed
						// by ":30".
						arrayList7.add(arrayList8.get(0) + ":" + String.format("%02d", objArr));
						String str = new String();
						// Trust labels are joined with a leading space each, so the cell text
						// begins with a space.
						Iterator it2 = trust.iterator();
						while (it2.hasNext()) {
							str = str + " ".concat(((TrustLevel) it2.next()).label);
						}
						arrayList7.add(str);
						RecordEntry entry3 = (RecordEntry) records.get(i5);
						Objects.requireNonNull(entry3);
						ArrayList arrayList9 = new ArrayList();
						int i = 0;
						// Each 2-byte pair of the record is one value column, so an 8-byte record
						// gives 4 values, at offsets 0, 2, 4 and 6.
						while (i < entry3.data.length) {
							ArrayList arrayList10 = new ArrayList();
							Iterator it3 = entry3.peers.iterator();
							while (it3.hasNext()) {
								byte[] data = ((RecordEntry) it3.next()).data;
								ScheduleAction action = entry3.action;
								Objects.requireNonNull(action);
								// Each peer contributes its pair at the same offset, and these are
								// summed with the record's own decoded pair.
								arrayList10.add(Arrays.copyOfRange(data, i, i + 2));
							}
							ScheduleAction action2 = entry3.action;
							Objects.requireNonNull(action2);
							byte[] copyOfRange = Arrays.copyOfRange(entry3.data, i, i + 2);
							Iterator it4 = arrayList10.iterator();
							int i2 = 0;
							while (it4.hasNext()) {
								i2 = ProfileRecordCodec.decode((byte[]) it4.next()) + i2;
							}
							int sumReadings = ProfileRecordCodec.decode(copyOfRange) + i2;
							// The sum is halved, divided by checkCode, then multiplied by
							// startCode, endCode and the integer 60/blockSize: a sum of 200 with
							// checkCode 1000, startCode 10, endCode 1 and blockSize 30 gives
							// 100/1000*10*1*2 = 2.0.
							arrayList9.add(Float.valueOf(sumReadings / 2.0F / BaseHandler.session.checkCode.intValue()
									* BaseHandler.session.startCode.intValue() * BaseHandler.session.endCode.intValue()
									* (60 / ((StreamHandler) action2.target).blockSize)));
							Objects.requireNonNull(entry3.action);
							i += 2;
						}
						// Formatted values are appended after the time and trust cells of the row.
						arrayList7.addAll((List) arrayList9.stream().map(new ValueFormatter(1)).collect(Collectors.toList()));
						arrayList6.add(arrayList7);
					}
					arrayList4.addAll(arrayList6);
				}
				// Column headers, row headers and cells are handed to the adapter in one call,
				// after it was attached to the table.
				tableAdapter.setAllItems(tableLayoutHelper.columnHeaders(labels), tableLayoutHelper.rowHeaders(arrayList5), tableLayoutHelper.cells(arrayList4, false));
				tableAdapter.setCornerText("");
			}
			if (obj instanceof ResponseStatus) {
				RetryRunnable retryRunnable = new RetryRunnable(16, reportFragment);
				ResetRunnable resetRunnable = new ResetRunnable(1);
				ResponseStatus responseStatus = (ResponseStatus) obj;
				// Status ordinal 3 opens a retry dialog whose retry action is RetryRunnable kind
				// 16; every other status only shows its message.
				if (responseStatus.ordinal() != 3) {
					Toast.makeText(reportFragment.activity, responseStatus.message, Toast.LENGTH_SHORT).show();
				} else {
					reportFragment.showRetryDialog(retryRunnable, (StreamHandler) reportFragment.repository, resetRunnable, reportFragment.activity, false);
				}
				BaseScreen.setShimmerActive(false, reportFragment.shimmerLayout);
			}
			if (obj instanceof TaskStatus) {
				BaseScreen.setShimmerActive(false, reportFragment.shimmerLayout);
				String message = ((TaskStatus) obj).message;
				Toast.makeText(reportFragment.activity, message, Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
		case 17:
			Toast.makeText(((MainFragment) ((DialogButtonListener) this.target).payload).activity, R.string.reset_done, Toast.LENGTH_SHORT).show();
			break;
		case 18: {
			Boolean bool = (Boolean) obj;
			Toast.makeText(((ConfirmClickListener) this.target).owner.activity, R.string.device_deleted, Toast.LENGTH_SHORT).show();
			break;
		}
		case 19:
			Toast.makeText(((ConfirmClickListener) this.target).owner.activity, R.string.connection_deleted, Toast.LENGTH_SHORT).show();
			break;
		// Any kind without its own case, including 0, treats the target as a dialog and dismisses
		// it.
		default:
			((android.app.Dialog) this.target).dismiss();
		}
	}

	/**
	 * The counter is the target AtomicInteger, so only the first item through that instance passes
	 * without delay.
	 */
	@Override
	public io.reactivex.rxjava3.core.ObservableSource<Object> apply(Object obj) {
		io.reactivex.rxjava3.core.Observable<Object> stream;
		// Every answer after the first is held back by a second, so the clock is read about once
		// a second.
		if (((AtomicInteger) this.target).getAndIncrement() != 0) {
			// The delay runs on the computation scheduler, so delayed items arrive off the calling
			// thread.
			stream = io.reactivex.rxjava3.core.Observable.just(obj).delay(BaseScreen.LONG_DELAY, TimeUnit.MILLISECONDS,
					io.reactivex.rxjava3.schedulers.Schedulers.computation());
		} else {
			stream = io.reactivex.rxjava3.core.Observable.just(obj);
		}
		return stream;
	}

	@Override
	public void subscribe(SingleEmitter<Object> callback) throws IOException {
		switch (kind) {
		case 2: {
			// The phase data is replaced before sending, then five archive frames with selector
			// bytes 1 to 5 and empty payloads go out as one batch to this emitter.
			DataSource phaseData = new DataSource();
			PhaseSourceStub phaseSourceStub = (PhaseSourceStub) this.target;
			phaseSourceStub.data = phaseData;
			ArrayList arrayList = new ArrayList();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			PhaseSourceStub.writeFrame(byteArrayOutputStream, (byte) 1, new byte[0]);
			arrayList.add(new FrameContext(CommandCode.READ_ARCHIVE, byteArrayOutputStream.toByteArray()));
			ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
			PhaseSourceStub.writeFrame(byteArrayOutputStream2, (byte) 2, new byte[0]);
			arrayList.add(new FrameContext(CommandCode.READ_ARCHIVE, byteArrayOutputStream2.toByteArray()));
			ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
			PhaseSourceStub.writeFrame(byteArrayOutputStream3, (byte) 3, new byte[0]);
			arrayList.add(new FrameContext(CommandCode.READ_ARCHIVE, byteArrayOutputStream3.toByteArray()));
			ByteArrayOutputStream byteArrayOutputStream4 = new ByteArrayOutputStream();
			PhaseSourceStub.writeFrame(byteArrayOutputStream4, (byte) 4, new byte[0]);
			arrayList.add(new FrameContext(CommandCode.READ_ARCHIVE, byteArrayOutputStream4.toByteArray()));
			ByteArrayOutputStream byteArrayOutputStream5 = new ByteArrayOutputStream();
			PhaseSourceStub.writeFrame(byteArrayOutputStream5, (byte) 5, new byte[0]);
			arrayList.add(new FrameContext(CommandCode.READ_ARCHIVE, byteArrayOutputStream5.toByteArray()));
			phaseSourceStub.sendCommands(arrayList, callback);
			break;
		}
		case 5: {
			// A fresh SeasonState is set before sending; the batch reads the clock, the
			// programmable flags and both seasonal changeover times.
			SeasonState seasonState = new SeasonState();
			app.device.SeasonalTimeHandler timeReader = (app.device.SeasonalTimeHandler) this.target;
			timeReader.seasonState = seasonState;
			ArrayList frames = new ArrayList();
			frames.add(new FrameContext(CommandCode.READ_TIME, CommandCode.READ_TIME.code));
			frames.add(new FrameContext(CommandCode.READ_PROGRAMMABLE_FLAGS, CommandCode.READ_PROGRAMMABLE_FLAGS.code));
			frames.add(new FrameContext(CommandCode.READ_TIME_SUMMER_SEASONAL_CHANGEOVER, CommandCode.READ_TIME_SUMMER_SEASONAL_CHANGEOVER.code));
			frames.add(new FrameContext(CommandCode.READ_TIME_WINTER_SEASONAL_CHANGEOVER, CommandCode.READ_TIME_WINTER_SEASONAL_CHANGEOVER.code));
			timeReader.sendCommands(frames, callback);
			break;
		}
		case 8: {
			DeviceDao deleteContext = ((SavedDeviceRepository) this.target).deviceDao;
			AppDatabase appDatabase = deleteContext.database;
			// Room throws here on the main thread unless main-thread queries are allowed, so this
			// Single has to be subscribed off the main thread.
			appDatabase.assertNotMainThread();
			DeviceDeleteAdapter deviceDeleteAdapter = deleteContext.deleteQuery;
			SupportSQLiteStatement acquire = deviceDeleteAdapter.acquire();
			appDatabase.beginTransaction();
			try {
				acquire.executeUpdateDelete();
				appDatabase.setTransactionSuccessful();
			} finally {
				appDatabase.endTransaction();
				deviceDeleteAdapter.release(acquire);
			}
			callback.onSuccess(Boolean.TRUE);
			break;
		}
		case 16: {
			DeviceState deviceState = new DeviceState();
			DeviceMessageHandler deviceMessageHandler = (DeviceMessageHandler) this.target;
			deviceMessageHandler.state = deviceState;
			ArrayList arrayList3 = new ArrayList();
			arrayList3.add(new FrameContext(CommandCode.READ_NAME_OF_METER_POINT, CommandCode.READ_NAME_OF_METER_POINT.code));
			arrayList3.add(new FrameContext(CommandCode.READ_SOFTWARE_VERSION, CommandCode.READ_SOFTWARE_VERSION.code));
			// Coefficients are requested only while the session needs initialization, and the
			// execution version only while the session has none.
			if (BaseHandler.needsInitialization()) {
				arrayList3.add(new FrameContext(CommandCode.READ_TRANSFORMATION_COEFFICIENTS, CommandCode.READ_TRANSFORMATION_COEFFICIENTS.code));
			}
			if (BaseHandler.session.version == null) {
				arrayList3.add(new FrameContext(CommandCode.READ_VERSION_OF_EXECUTION, CommandCode.READ_VERSION_OF_EXECUTION.code));
			}
			deviceMessageHandler.sendCommands(arrayList3, callback);
			break;
		}
		case 21: {
			ProtocolSession protocolSession = BaseHandler.session;
			Objects.requireNonNull((UsbProtocolHandler) this.target);
			// Channel code 0 closes the transport port, 1 closes the socket, and any other code
			// closes nothing; success is still reported unless a close throws.
			int channelCode = ChannelType.codeOf(protocolSession.channelType);
			if (channelCode != 0) {
				if (channelCode == 1) {
					protocolSession.connection.socket.close();
				}
			} else {
				protocolSession.transport.port.close();
			}
			callback.onSuccess(Boolean.TRUE);
			break;
		}
		default: {
			EventLogGroupHandler protocolHandlerV1 = (EventLogGroupHandler) this.target;
			// Loads every event_log_group row inside a transaction; a null name stays null, and an
			// empty table gives an empty list.
			androidx.room.RoomSQLiteQuery acquire2 = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM event_log_group", 0);
			AppDatabase appDatabase2 = protocolHandlerV1.database;
			Objects.requireNonNull(appDatabase2);
			appDatabase2.assertNotMainThread();
			appDatabase2.beginTransaction();
			ArrayList arrayList4;
			try {
				Cursor cursor = androidx.room.util.DBUtil.query(appDatabase2, acquire2, false, null);
				try {
					int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int nameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
					arrayList4 = new ArrayList(cursor.getCount());
					while (cursor.moveToNext()) {
						EventLogGroup tag = new EventLogGroup();
						tag.id = cursor.getInt(idColumn);
						tag.name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);

						arrayList4.add(tag);
					}
					appDatabase2.setTransactionSuccessful();
				} finally {
					cursor.close();
					acquire2.release();
				}
			} finally {
				appDatabase2.endTransaction();
			}
			callback.onSuccess(arrayList4);
			break;
		}
		}
	}

	@Override
	public void onActivityResult(Object result) {
		ScanIntentResult scanResult = (ScanIntentResult) result;
		ConnectionSettingsRadioModemView radioModemView = (ConnectionSettingsRadioModemView) this.target;
		Objects.requireNonNull(radioModemView);
		String address = scanResult.getContents();
		// A scan with no contents leaves the view unchanged and shows no dialog.
		if (address != null) {
			int length = address.length();
			String scannedAddress = scanResult.getContents();
			// A 10-character result is used as the address as is; any other result must contain
			// "#", and the text between the first and second "#" is used, so "A#B#C" gives "B".
			if (length == 10) {
				radioModemView.presenter.modemAddress = scannedAddress;
			} else {
				radioModemView.presenter.modemAddress = scannedAddress.split(Pattern.quote("#"))[1];
			}
			// Rebinding shows the new address in the view before the result dialog opens.
			radioModemView.binding.setData(radioModemView.presenter);
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(radioModemView);
			builder.setTitle(R.string.qr_scan_result_title);
			builder.setPositiveButton(R.string.dialog_ok, new ConfirmListener(3));
			builder.show();
		}
	}
}
