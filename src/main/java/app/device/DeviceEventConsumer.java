/*
 * Runs the device screens' Rx callbacks and request sources. kind picks the work, and owner and
 * payload are cast to whatever that branch needs. As a Consumer it handles results for the tariff,
 * time-sync, modem-settings and stream screens: it shows toasts and dialogs, updates presenter
 * text and LiveData, and chains follow-up Singles. As a SingleOnSubscribe it builds command frames
 * (tariff data write, time set, long network address write) and gives them to the owner's
 * sendCommands with the emitter, or it lists USB serial drivers. As an ObservableOnSubscribe it
 * builds event-log read frames from a Snapshot. An owner or payload of the wrong type for a kind
 * fails with ClassCastException.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import io.reactivex.rxjava3.functions.Consumer;
import app.device.ui.ButtonEnabler;
import app.device.ui.ConnectErrorHandler;
import app.device.ui.ModemSettingsFragment;
import app.device3.Season;
import app.device3.SeasonPacket;
import app.device3.TimeSyncHandler;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.SingleEmitter;
import logging.MemoryChunks;
import app.model.Snapshot;
import app.modem.ModemBatch;
import app.modem.ModemCommand;
import app.modem.StreamHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;
import app.observer.EntryRunnable;
import app.protocol.EventLogCollector;
import app.protocol.ReadEventLogHandler;
import app.protocol.ReverseIndexOperator;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import app.settings.SettingsCallback;
import app.tariff.CallbackForwarder;
import app.tariff.TariffEntry;
import app.tariff.TariffScheduleHandler;
import app.text.Texts;
import app.time.Converters;
import app.modem.core.BaseHandler;
import app.ui.dispatch.CallbackDispatcher;
import app.ui.dispatch.DeferredRunnable;
import app.ui.dispatch.TimeSyncPresenter;
import ui.screens.BaseScreen;
import app.usb.UsbContext;
import app.usb.UsbProtocolHandler;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import ru.quaririx.monitor.R;

/**
 * kind selects the branch in accept and subscribe. The Observable source ignores kind and always
 * expects a ReadEventLogHandler with a Snapshot.
 */
public final class DeviceEventConsumer implements Consumer<Object>, SingleOnSubscribe<Object>, ObservableOnSubscribe<Object> {
   /**
    * Branch selector shared by accept and the Single subscribe. accept uses 0, 1, 2, 5 to 10 and
    * default; subscribe uses 3, 4, 12 and default.
    */
   public final int kind;
   /**
    * The object the branch works on, cast per kind: for example TariffSchedulePresenter for kind
    * 0, StreamHandler for 2 and UsbProtocolHandler for 12.
    */
   public final Object owner;
   /**
    * Extra input for the branch, cast per kind: a TariffEntry (0, 3), AtomicInteger (1),
    * SingleEmitter (2), name list (5), view (6, 9), ButtonEnabler (7), Runnable (8), Season (4),
    * Context (12) or raw bytes (default).
    */
   public final Object payload;

   public DeviceEventConsumer(Object owner, int kind, Object payload) {
      this.kind = kind;
      this.owner = owner;
      this.payload = payload;
   }

   @Override
   public void accept(Object value) throws IOException, InterruptedException {
      switch(this.kind) {
      case 0: {
         TariffSchedulePresenter fragment = (TariffSchedulePresenter)this.owner;
         // The progress dialog is closed before the result is inspected, so success, a status and
         // any other value all end the wait.
         fragment.progressDialog.dismiss();
         // equals(true) matches only a Boolean true, which is taken as a completed write; any
         // other type simply fails the check.
         if (value.equals(true)) {
            Toast.makeText(fragment.activity, R.string.data_written, Toast.LENGTH_SHORT).show();
         }

         // A status goes to handleState with an EntryRunnable built for the same TariffEntry and a
         // ResetRunnable, whose run does nothing.
         if (value instanceof ResponseStatus) {
            fragment.handleState(value, new EntryRunnable(fragment, 3, (TariffEntry)this.payload), new ResetRunnable(3), fragment.activity);
            return;
         }
         break;
      }
      case 1: {
         TimeSyncPresenter presenter = (TimeSyncPresenter)this.owner;
         presenter.getClass();
         if (value instanceof SeasonPacket) {
            // The shimmer placeholders are cleared and the layout enabled only when the shared
            // counter holds exactly 1; any other count leaves the loading look in place.
            if (((AtomicInteger)this.payload).get() == 1) {
               BaseScreen.setShimmerActive(false, presenter.shimmerTime, presenter.shimmerDate, presenter.shimmerTable);
               BaseScreen.setLayoutsEnabled(true, presenter.layout);
            }

            LocalDateTime deviceTime = Converters.toDateTime((SeasonPacket)value);
            TimeSyncHandler handler = presenter.handler;
            handler.getClass();
            LocalDateTime now = LocalDateTime.now();
            // elapsed is positive when the device clock is ahead. With now at 12:00:00 and the
            // device at 12:00:05 it is 5, and the text below shows 5 seconds.
            handler.elapsed = ChronoUnit.SECONDS.between(now, deviceTime);
            DateTimeFormatter formatter = BaseScreen.DATE_TIME_FORMAT;
            presenter.startText = deviceTime.format(formatter);
            presenter.nowText = now.format(formatter);
            presenter.elapsedText = String.format("%d сек", handler.elapsed);
            // Both LiveData receive the presenter itself, so observers read startText, nowText and
            // elapsedText from it; the texts must therefore be set before these calls.
            presenter.startLive.setValue(presenter);
            presenter.nowLive.setValue(presenter);
            // Another READ_TIME frame is queued through handler.send after each packet is shown.
            ArrayList frames = new ArrayList();
            CommandCode command = CommandCode.READ_TIME;
            frames.add(new FrameContext(command, command.code));
            handler.send(frames);
         }

         // A true value means the set-time write succeeded. The layout is re-enabled and a toast
         // is shown.
         if (value.equals(true)) {
            BaseScreen.setLayoutsEnabled(true, presenter.layout);
            Context context = presenter.activity;
            Toast.makeText(context, context.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
         }

         if (value instanceof ResponseStatus) {
            BaseScreen.setLayoutsEnabled(true, presenter.layout);
            DeferredRunnable deferred = new DeferredRunnable(presenter, 0);
            ResetRunnable resetRunnable = new ResetRunnable(6);
            ResponseStatus status = (ResponseStatus)value;
            // Only the status with ordinal 3 opens the retry dialog with the DeferredRunnable. Any
            // other status shows its message as a short toast.
            if (status.ordinal() == 3) {
               presenter.showRetryDialog(deferred, presenter.handler, resetRunnable, presenter.activity, true);
               return;
            }

            Toast.makeText(presenter.activity, status.message, Toast.LENGTH_SHORT).show();
         }
         break;
      }
      case 2: {
         StreamHandler handler = (StreamHandler)this.owner;
         handler.getClass();
         // A true value starts a further ModemCommand built from the handler's current chunk, last
         // status, pending count and limit. Any other value completes the outer emitter directly
         // with that value.
         boolean confirmed = value.equals(true);
         SingleEmitter<Object> callback = (SingleEmitter<Object>)this.payload;
         if (confirmed) {
            ModemCommand command = new ModemCommand(handler, handler.currentChunk, handler.lastStatus, handler.pendingCount, handler.limit, 0);
            // The follow-up runs on the io scheduler. Its success is forwarded to the outer
            // emitter through CallbackForwarder. ModemBatch sees errors first, and tryOnError then
            // passes them to the outer emitter without throwing if it has already finished.
            io.reactivex.rxjava3.core.Single.create(command)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .doOnSuccess(new CallbackForwarder(callback, 1))
                    .doOnError(new ModemBatch(handler, 4)).subscribe(result -> { }, callback::tryOnError);

            return;
         }

         callback.onSuccess(value);
         return;
      }
      case 5: {
         // The driver-to-product-name map is kept on the fragment, so the fragment holds the same
         // map whose names are listed here.
         HashMap devices = (HashMap)value;
         ((ModemSettingsFragment)this.owner).deviceMap = devices;
         ArrayList names = (ArrayList)this.payload;
         // Names arrive in HashMap order, which is unspecified. The fixed label is appended
         // afterwards, so it always ends the list.
         names.addAll(devices.values());
         names.add("Обновить список устройств");
         return;
      }
      case 6: {
         // Kinds 6, 7 and 8 all show the Throwable's message as a long toast. Kind 6 also logs it,
         // 7 then runs the ButtonEnabler, and 8 runs the given Runnable.
         Throwable error = (Throwable)value;
         ModemSettingsFragment fragment = (ModemSettingsFragment)this.owner;
         fragment.getClass();
         BaseScreen.initLogger();
         Toast.makeText(((ConnectionFoundRadioModemView)this.payload).getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
         // String.valueOf turns a null message into the text null for the log call.
         Log.e("connectDevice", String.valueOf(error.getMessage()));
         return;
      }
      case 7: {
         Throwable error = (Throwable)value;
         ModemSettingsFragment fragment = (ModemSettingsFragment)this.owner;
         fragment.getClass();
         BaseScreen.initLogger();
         Toast.makeText(fragment.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
         ((ButtonEnabler)this.payload).run();
         return;
      }
      case 8: {
         Throwable error = (Throwable)value;
         ModemSettingsFragment fragment = (ModemSettingsFragment)this.owner;
         fragment.getClass();
         BaseScreen.initLogger();
         Toast.makeText(fragment.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
         ((Runnable)this.payload).run();
         return;
      }
      case 9: {
         ModemSettingsFragment fragment = (ModemSettingsFragment)this.owner;
         fragment.getClass();
         // A confirmed value opens DeviceOpportunitiesView, clears the busy state of the
         // sendNumber button, shows the fragment's message and calls readValue(2).
         boolean confirmed = value.equals(true);
         View view = (View)this.payload;
         if (confirmed) {
            Intent intent = new Intent(view.getContext(), DeviceOpportunitiesView.class);
            view.getContext().startActivity(intent);
            fragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
            ModemSettingsFragment.showMessage(view.getContext());
            fragment.readValue(2);
            return;
         }

         // Any other value first runs CallbackDispatcher 21 on the repository. SettingsCallback
         // then receives the original value and view, and ConnectErrorHandler receives errors.
         // Both subscribe consumers are empty, so results are handled only in the doOn callbacks.
         fragment.repository.getClass();
         CallbackDispatcher dispatcher = new CallbackDispatcher(21, fragment.repository);
         // The link is closed in the background; the reply is then handled on the main thread.
         io.reactivex.rxjava3.core.Single.create(dispatcher)
                 .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                 .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                 .doOnSuccess(new SettingsCallback(fragment, value, view, 1))
                 .doOnError(new ConnectErrorHandler(fragment, 2)).subscribe(io.reactivex.rxjava3.internal.functions.Functions.emptyConsumer(), io.reactivex.rxjava3.internal.functions.Functions.emptyConsumer());
         return;
      }
      case 10: {
         // Kind 10 and the default branch do the same thing. The reply frame goes to the owner's
         // handle together with the payload, and then the sent command and the received state and
         // bytes are logged.
         FrameContext frame = (FrameContext)value;
         ((BaseHandler)this.owner).handle(frame, this.payload);
         StringBuilder builder = new StringBuilder();
         String tag = BaseHandler.tag;
         Log.i(Texts.append(builder, tag, "sendRecvData (send)"), frame.command.toString());
         // Arrays.toString prints the reply as signed decimal bytes, for example [1, -128].
         Log.i(tag + "sendRecvData (recv)", frame.status.state + ": " + java.util.Arrays.toString(frame.responseBytes));
         return;
      }
      default: {
         FrameContext frame = (FrameContext)value;
         ((BaseHandler)this.owner).handle(frame, this.payload);
         StringBuilder builder = new StringBuilder();
         String tag = BaseHandler.tag;
         Log.i(Texts.append(builder, tag, "sendRecvData (send)"), frame.command.toString());
         Log.i(tag + "sendRecvData (recv)", frame.status.state + ": " + java.util.Arrays.toString(frame.responseBytes));
      }
      }

   }

   @Override
   public void subscribe(ObservableEmitter<Object> emitter) {
      // The snapshot is stored as the handler's config before any frame is built or sent.
      ReadEventLogHandler handler = (ReadEventLogHandler)this.owner;
      Snapshot snapshot = (Snapshot)this.payload;
      handler.config = snapshot;
      ArrayList frames = new ArrayList();
      // Each index from 0 to count-1 is mapped by ReverseIndexOperator, and the result goes to
      // EventLogCollector, which holds the frames list. A count of 0 gives sendCommands an empty
      // list.
      IntStream.range(0, snapshot.count).map(new ReverseIndexOperator(snapshot)).forEach(new EventLogCollector(handler, frames, snapshot));
      handler.sendCommands(frames, emitter);
   }

   @Override
   public void subscribe(SingleEmitter<Object> callback) throws IOException {
      switch(this.kind) {
      case 3: {
         TariffScheduleHandler handler = (TariffScheduleHandler)this.owner;
         handler.getClass();
         ArrayList frames = new ArrayList();
         byte[] data = ((TariffEntry)this.payload).data;
         // The buffer is sized for the data plus one checksum byte.
         ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length + 1);
         stream.write(data);
         // The checksum is the plain sum of the signed data bytes. For example, bytes 0xF0 and
         // 0x20 add up to -16 + 32 = 16.
         int checksum = 0;

         for (byte b : data) {
            checksum += b;
         }

         // Only the low 8 bits of the sum are appended after the data, so a sum past 255 or below
         // zero still fits: a sum of 300 writes 44.
         stream.write((byte)(checksum & 255));
         byte[] bytes = stream.toByteArray();
         int remaining = bytes.length;
         // split receives 8256 and the total length and returns the output streams to fill; each
         // stream becomes one frame below.
         ArrayList chunks = MemoryChunks.split(8256, remaining);
         // Each chunk takes the next min(remaining, 40) bytes. For 85 bytes over three chunks, the
         // writes are 40, 40 and 5 bytes at offsets 0, 40 and 80.
         int size = Math.min(remaining, 40);
         int offset = 0;

         // split the payload into blocks of at most 40 bytes
         for(int index = 0; index < chunks.size(); ++index) {
            ((ByteArrayOutputStream)chunks.get(index)).write(bytes, offset, size);
            offset += size;
            remaining -= size;
            size = Math.min(remaining, 40);
         }

         // pendingAcks is set to one less than the number of frames before anything is sent, so
         // three chunks give 2.
         handler.pendingAcks = chunks.size() - 1;
         Iterator iterator = chunks.iterator();

         while(iterator.hasNext()) {
            ByteArrayOutputStream chunk = (ByteArrayOutputStream)iterator.next();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            CommandCode command = CommandCode.WRITE_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY;
            // Each frame is the command code, then the byte 2, then the chunk's bytes.
            frame.write(command.code);
            frame.write(2);
            frame.write(chunk.toByteArray());
            frames.add(new FrameContext(command, frame.toByteArray()));
         }

         handler.sendCommands(frames, callback);
         return;
      }
      case 4: {
         BaseHandler handler = (BaseHandler)this.owner;
         handler.getClass();
         ArrayList frames = new ArrayList();
         CommandCode command = CommandCode.SET_TIME;
         // The frame bytes come entirely from encodeSetTime for the given Season.
         frames.add(new FrameContext(command, TimeSyncHandler.encodeSetTime((Season)this.payload).toByteArray()));
         handler.sendCommands(frames, callback);
         return;
      }
      case 12: {
         UsbProtocolHandler handler = (UsbProtocolHandler)this.owner;
         handler.getClass();
         // The application context supplies the system UsbManager, which is stored on the
         // handler's UsbContext.
         Context applicationContext = ((Context)this.payload).getApplicationContext();
         UsbContext connection = handler.usbContext;
         connection.getClass();
         connection.usbManager = (UsbManager)applicationContext.getSystemService(Context.USB_SERVICE);
         // The default prober's driver list is kept on the handler as portList. Each driver is
         // then mapped to its device's product name, which Android may report as null.
         handler.portList = UsbSerialProber.getDefaultProber().findAllDrivers(connection.usbManager);
         HashMap devices = new HashMap();
         Iterator iterator = handler.portList.iterator();

         while(iterator.hasNext()) {
            UsbSerialDriver driver = (UsbSerialDriver)iterator.next();
            devices.put(driver, driver.getDevice().getProductName());
         }

         // With no supported serial device attached the map is empty, and the Single still
         // succeeds with it.
         callback.onSuccess(devices);
         return;
      }
      default: {
         UsbProtocolHandler handler = (UsbProtocolHandler)this.owner;
         handler.getClass();
         // The frame is the RM_WRITE_LONG_NET_ADDR code followed by the payload bytes unchanged.
         ArrayList frames = new ArrayList();
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         CommandCode command = CommandCode.RM_WRITE_LONG_NET_ADDR;
         stream.write(command.code);
         stream.write((byte[])this.payload);
         frames.add(new FrameContext(command, stream.toByteArray()));
         handler.sendCommands(frames, callback);
      }
      }

   }
}
