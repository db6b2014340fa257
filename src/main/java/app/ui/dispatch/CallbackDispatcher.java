package app.ui.dispatch;

import actions.RetryRunnable;

import alert.AlertDialogBuilder;

import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import callbacks.ActionRunnable;
import app.device.ResetRunnable;

import channel.ChannelType;

import clock.TimeReader;
import clock.TimeSource;

import codec.Constants;

import compat.DialogHost;

import app.device.ui.ConnectRunnable;
import connect.ConnectionPresenter;

import app.db.schema.DatabaseSchema;
import dao.DeleteContext;
import app.db.schema.DeviceDeleteAdapter;

import emitter.Callback;

import entries.RecordEntry;
import entries.TrustLevel;

import app.protocol.ProtocolHandlerV1;

import app.ui.ValueFormatter;

import functions.ThrowingConsumer;
import functions.Transformer;

import handler.BaseHandler;

import header.RecordHeader;

import layout.TableLayoutHelper;

import app.ui2.ConfirmClickListener;
import app.ui2.MainFragment;

import app.energy.FormatMapper;

import app.device4.DeviceMessageHandler;
import app.device4.DeviceState;

import app.model.Tag;

import modem.ModemBase;
import modem.ModemError;
import modem.ModemWrapper;
import app.modem.RecordMerger;
import app.modem.StreamHandler;

import operators.BoundObserver;
import operators.DelayedObservable;
import operators.StreamObserver;

import opportunities.DeviceOpportunitiesPresenter;

import phase.PhaseData;
import phase.PhaseSourceStub;

import prompt.ConfirmListener;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;

import query.Query;

import app.reactive.Acceptor;
import reactive.EventStream;
import reactive.ObserverCallback;
import reactive.Sink;

import records.RecordGroup;

import app.ui.report.IntToStringCollector;
import app.ui.report.ReportFragment;

import result.ResultCallback;

import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;

import scanner.ScanResult;

import scheduler.TaskScheduler;

import schedulers.SchedulerPool;

import scheduling.ScheduleAction;

import ui.screens.BaseScreen;
import screens.ScreenHost;

import app.device.protocol.ProtocolSession;

import app.settings.DialogButtonListener;

import sqlite.Statement;

import statement.SharedStatement;

import tableview.TableAdapter;

import time.TimeHandler;

import timeline.TimelineAdapter;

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

public final class CallbackDispatcher implements
	ThrowingConsumer,
	Transformer,
	Acceptor,
	ObserverCallback,
	ResultCallback {

	public final int kind;
	public final Object target;

	public CallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void subscribe(StreamObserver observer) {
		BaseHandler baseHandler = (TimeHandler) this.target;
		Objects.requireNonNull(baseHandler);
		ArrayList arrayList = new ArrayList();
		arrayList.add(new FrameContext(CommandCode.READ_TIME, CommandCode.READ_TIME.bytes));
		baseHandler.send(arrayList, observer);
	}

	@Override
	public void accept(Object obj) throws IOException {
		switch (kind) {
		case 1: {
			Throwable th = (Throwable) obj;
			TripleFrameData device = (TripleFrameData) this.target;
			Objects.requireNonNull(device);
			BaseScreen.initModel();
			device.showConfirmDialog(th.getMessage(), new DeferredRunnable(device, 1),
					new ActionRunnable(7), device.activity);
			Log.e("connectDevice", th.getMessage());
			break;
		}
		case 3: {
			byte[] bArr = (byte[]) obj;
			ModemBase base = ((ModemWrapper) this.target).modem;
			StreamHandler handler = (StreamHandler) base;
			Objects.requireNonNull(handler);
			ArrayList arrayList = new ArrayList();
			RecordHeader header = new RecordHeader();
			RecordGroup group = new RecordGroup();
			group.header = header;
			group.records = arrayList;
			byte[] headerBytes = Arrays.copyOfRange(bArr, 0, 8);
			header.first = headerBytes[0];
			header.second = headerBytes[1];
			header.third = headerBytes[2];
			header.fourth = headerBytes[3];
			header.fifth = headerBytes[4];
			header.interval = headerBytes[5];
			// number of records per hour
			int recordSize = 60 / header.interval;
			for (int size = group.records.size(); size < recordSize; size++) {
				List records = group.records;
				RecordEntry recordEntry = new RecordEntry();
				EnumSet noneOf = EnumSet.noneOf(TrustLevel.class);
				recordEntry.trust = noneOf;
				ArrayList arrayList2 = new ArrayList();
				recordEntry.peers = arrayList2;
				records.add(recordEntry);
			}
			byte[] recordBytes = Arrays.copyOfRange(bArr, 8, bArr.length);
			int index = 0;
			while (true) {
				if (index >= group.records.size()) {
					break;
				}
				RecordEntry entry = (RecordEntry) group.records.get(index);
				Objects.requireNonNull(entry);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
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
				data[0] = (byte) (first & 0x7f);
				TrustLevel trustLevel = untrusted ? TrustLevel.UNTRUSTED : TrustLevel.TRUSTED;
				AbstractCollection trust = entry2.trust;
				trust.add(trustLevel);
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
			ScheduleAction action = new ScheduleAction(2, handler);
			for (Object record : group.records) {
				((RecordEntry) record).action = action;
			}
			RecordGroup group2 = handler.lastGroup;
			if (group2 != null) {
				if (group.header.second != group2.header.second) {
					Sink sink = (Sink) handler.subscription.emitter;
					handler.transport.flush();
					LinkedHashMap entries = handler.entries;
					((Callback) sink).onResult(entries);
					break;
				}
				handler.entries.computeIfPresent(group, new RecordMerger(handler, group));
				handler.entries.computeIfAbsent(group, new FormatMapper(2, group));
			} else {
				handler.entries.put(group, group);
			}
			handler.lastGroup = group;
			break;
		}
		case 9: {
			Throwable th2 = (Throwable) obj;
			Objects.requireNonNull(((ScreenHost) this.target).screen);
			BaseScreen.initModel();
			break;
		}
		case 11:
			((ConnectRunnable) this.target).run();
			break;
		case 12: {
			Throwable th3 = (Throwable) obj;
			Objects.requireNonNull((ConnectionPresenter) ((BoundObserver) this.target).presenter);
			BaseScreen.initModel();
			break;
		}
		case 13: {
			Throwable th4 = (Throwable) obj;
			Objects.requireNonNull((DeviceOpportunitiesPresenter) this.target);
			BaseScreen.initModel();
			break;
		}
		case 15: {
			ReportFragment reportFragment = (ReportFragment) this.target;
			Objects.requireNonNull(reportFragment);
			if (obj instanceof LinkedHashMap) {
				BaseScreen.setShimmerActive(false, reportFragment.shimmerLayout);
				ArrayList arrayList3 = new ArrayList(((LinkedHashMap) obj).values());
				TableLayoutHelper tableLayoutHelper = new TableLayoutHelper(reportFragment.getMeasureLabels().size(), arrayList3.stream().mapToInt(z2 -> ((RecordGroup) z2).records.size()).sum(), 6);
				TableAdapter tableAdapter = new TableAdapter();
				reportFragment.tableView.setAdapter(tableAdapter);
				ArrayList arrayList4 = new ArrayList();
				ArrayList arrayList5 = new ArrayList();
				List<String> labels = reportFragment.getMeasureLabels();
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
						arrayList8.add(Constants.nameOf(header3.first));
						objArr[0] = Integer.valueOf(header3.interval * i5);
						arrayList7.add(((String) arrayList8.get(0)) + ":" + String.format("", objArr));
						String str = new String();
						Iterator it2 = trust.iterator();
						while (it2.hasNext()) {
							str = str + " ".concat(((TrustLevel) it2.next()).label);
						}
						arrayList7.add(str);
						RecordEntry entry3 = (RecordEntry) records.get(i5);
						Objects.requireNonNull(entry3);
						ArrayList arrayList9 = new ArrayList();
						int i = 0;
						while (i < entry3.data.length) {
							ArrayList arrayList10 = new ArrayList();
							Iterator it3 = entry3.peers.iterator();
							while (it3.hasNext()) {
								byte[] data = ((RecordEntry) it3.next()).data;
								ScheduleAction action = entry3.action;
								Objects.requireNonNull(action);
								arrayList10.add(Arrays.copyOfRange(data, i, i + 2));
							}
							ScheduleAction action2 = entry3.action;
							byte[] data2 = entry3.data;
							Objects.requireNonNull(action2);
							byte[] copyOfRange = Arrays.copyOfRange(data2, i, i + 2);
							Iterator it4 = arrayList10.iterator();
							int i2 = 0;
							while (it4.hasNext()) {
								i2 = Constants.decode((byte[]) it4.next()) + i2;
							}
							int sumReadings = Constants.decode(copyOfRange) + i2;
							arrayList9.add(Float.valueOf(sumReadings / 2.0F / BaseHandler.session.checkCode.intValue()
									* BaseHandler.session.startCode.intValue() * BaseHandler.session.endCode.intValue()
									* (60 / ((StreamHandler) action2.target).blockSize)));
							Objects.requireNonNull(entry3.action);
							i += 2;
						}
						arrayList7.addAll((List) arrayList9.stream().map(new ValueFormatter(1)).collect(Collectors.toList()));
						arrayList6.add(arrayList7);
					}
					arrayList4.addAll(arrayList6);
				}
				tableAdapter.setData(tableLayoutHelper.rowHeaders(labels), tableLayoutHelper.columnHeaders(arrayList5), tableLayoutHelper.cells(arrayList4, false));
				tableAdapter.setCaption("");
			}
			if (obj instanceof ResponseStatus) {
				RetryRunnable retryRunnable = new RetryRunnable(16, reportFragment);
				ResetRunnable resetRunnable = new ResetRunnable(1);
				ResponseStatus responseStatus = (ResponseStatus) obj;
				if (responseStatus.ordinal() != 3) {
					Toast.makeText(reportFragment.activity, responseStatus.message, 0).show();
				} else {
					reportFragment.showRetryDialog(retryRunnable, (StreamHandler) reportFragment.repository, resetRunnable, reportFragment.activity, false);
				}
				BaseScreen.setShimmerActive(false, reportFragment.shimmerLayout);
			}
			if (obj instanceof ModemError) {
				BaseScreen.setShimmerActive(false, reportFragment.shimmerLayout);
				String message = ((ModemError) obj).message;
				Toast.makeText(reportFragment.activity, message, 0).show();
				break;
			}
			break;
		}
		case 17:
			Toast.makeText(((MainFragment) ((DialogButtonListener) this.target).fragment).activity, 2131820976, 0).show();
			break;
		case 18: {
			Boolean bool = (Boolean) obj;
			Toast.makeText(((ConfirmClickListener) this.target).fragment.activity, 2131820979, 0).show();
			break;
		}
		case 19:
			Toast.makeText(((ConfirmClickListener) this.target).fragment.activity, 2131820978, 0).show();
			break;
		default:
			((DialogHost) this.target).dismiss();
		}
	}

	@Override
	public Object apply(Object obj) {
		EventStream stream;
		if (((AtomicInteger) this.target).getAndIncrement() != 0) {
			EventStream source = EventStream.of(obj);
			TimeUnit unit = TimeUnit.MILLISECONDS;
			TaskScheduler scheduler = SchedulerPool.DEFAULT;
			Objects.requireNonNull(unit, "unit is null");
			Objects.requireNonNull(scheduler, "scheduler is null");
			stream = new DelayedObservable(source, BaseScreen.LONG_DELAY, unit, scheduler);
		} else {
			stream = EventStream.of(obj);
		}
		return stream;
	}

	@Override
	public void emit(Callback callback) throws IOException {
		Object obj = this.target;
		switch (kind) {
		case 2: {
			PhaseData phaseData = new PhaseData();
			PhaseSourceStub phaseSourceStub = (PhaseSourceStub) obj;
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
			phaseSourceStub.requestAll(arrayList, callback);
			break;
		}
		case 5: {
			TimeSource timeSource = new TimeSource();
			TimeReader timeReader = (TimeReader) obj;
			timeReader.source = timeSource;
			ArrayList arrayList2 = new ArrayList();
			arrayList2.add(new FrameContext(CommandCode.READ_TIME, CommandCode.READ_TIME.bytes));
			arrayList2.add(new FrameContext(CommandCode.READ_PROGRAMMABLE_FLAGS, CommandCode.READ_PROGRAMMABLE_FLAGS.bytes));
			arrayList2.add(new FrameContext(CommandCode.READ_TIME_SUMMER_SEASONAL_CHANGEOVER, CommandCode.READ_TIME_SUMMER_SEASONAL_CHANGEOVER.bytes));
			arrayList2.add(new FrameContext(CommandCode.READ_TIME_WINTER_SEASONAL_CHANGEOVER, CommandCode.READ_TIME_WINTER_SEASONAL_CHANGEOVER.bytes));
			timeReader.requestAll(arrayList2, callback);
			break;
		}
		case 8: {
			DeleteContext deleteContext = (DeleteContext) ((TimelineAdapter) obj).holder.deleteContext;
			AppDatabase appDatabase = (AppDatabase_Impl) deleteContext.database;
			appDatabase.assertNotMainThread();
			SharedStatement deviceDeleteAdapter = (DeviceDeleteAdapter) deleteContext.deleteQuery;
			Statement acquire = deviceDeleteAdapter.acquire();
			appDatabase.beginTransaction();
			try {
				acquire.execute();
				appDatabase.setTransactionSuccessful();
			} finally {
				appDatabase.endTransaction();
				deviceDeleteAdapter.release(acquire);
			}
			callback.onResult(Boolean.TRUE);
			break;
		}
		case 16: {
			DeviceState deviceState = new DeviceState();
			DeviceMessageHandler deviceMessageHandler = (DeviceMessageHandler) obj;
			deviceMessageHandler.state = deviceState;
			ArrayList arrayList3 = new ArrayList();
			arrayList3.add(new FrameContext(CommandCode.READ_NAME_OF_METER_POINT, CommandCode.READ_NAME_OF_METER_POINT.bytes));
			arrayList3.add(new FrameContext(CommandCode.READ_SOFTWARE_VERSION, CommandCode.READ_SOFTWARE_VERSION.bytes));
			if (BaseHandler.supportsTransformation()) {
				arrayList3.add(new FrameContext(CommandCode.READ_TRANSFORMATION_COEFFICIENTS, CommandCode.READ_TRANSFORMATION_COEFFICIENTS.bytes));
			}
			if (BaseHandler.session.payload == null) {
				arrayList3.add(new FrameContext(CommandCode.READ_VERSION_OF_EXECUTION, CommandCode.READ_VERSION_OF_EXECUTION.bytes));
			}
			deviceMessageHandler.requestAll(arrayList3, callback);
			break;
		}
		case 21: {
			ProtocolSession protocolSession = BaseHandler.session;
			Objects.requireNonNull(((UsbProtocolHandler) obj).requestManager);
			int channelCode = ChannelType.codeOf(protocolSession.state);
			if (channelCode != 0) {
				if (channelCode == 1) {
					protocolSession.connection.socket.close();
				}
			} else {
				protocolSession.transport.port.close();
			}
			callback.onResult(Boolean.TRUE);
			break;
		}
		default: {
			ProtocolHandlerV1 protocolHandlerV1 = (ProtocolHandlerV1) obj;
			DatabaseSchema databaseSchema = protocolHandlerV1.schema;
			Objects.requireNonNull(databaseSchema);
			Query acquire2 = Query.acquire("SELECT * FROM event_log_group", 0);
			AppDatabase appDatabase2 = databaseSchema.database;
			appDatabase2.assertNotMainThread();
			appDatabase2.beginTransaction();
			ArrayList arrayList4;
			try {
				Cursor cursor = com.google.android.material.datepicker.f_2.T(appDatabase2, acquire2, false);
				try {
					int idColumn = com.google.android.material.datepicker.f_2.s(cursor, "");
					int nameColumn = com.google.android.material.datepicker.f_2.s(cursor, "name");
					arrayList4 = new ArrayList(cursor.getCount());
					while (cursor.moveToNext()) {
						Tag tag = new Tag();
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
			callback.onResult(arrayList4);
			break;
		}
		}
	}

	@Override
	public void onScanResult(Object result) {
		ScanResult scanResult = (ScanResult) result;
		int defaultMode = ConnectionSettingsRadioModemView.DEFAULT_MODE;
		ConnectionSettingsRadioModemView radioModemView = (ConnectionSettingsRadioModemView) this.target;
		Objects.requireNonNull(radioModemView);
		String address = scanResult.address;
		if (address != null) {
			int length = address.length();
			String scannedAddress = scanResult.address;
			if (length == 10) {
				radioModemView.presenter.modemAddress = scannedAddress;
			} else {
				radioModemView.presenter.modemAddress = scannedAddress.split(Pattern.quote("#"))[1];
			}
			radioModemView.binding.setPresenter(radioModemView.presenter);
			AlertDialogBuilder builder = new AlertDialogBuilder(radioModemView);
			builder.setTitle(2131820966);
			builder.setPositiveButton(2131820594, new ConfirmListener(3));
			builder.show();
		}
	}
}
