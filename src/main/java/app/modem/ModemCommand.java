package app.modem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.callback.ThrowingConsumer;
import app.reactive.EmitterSource;

import app.device.DeviceEventConsumer;
import app.device.ResetRunnable;

import app.device3.Season;
import app.device3.TimeSyncCommand;

import app.meter.MeterReader;
import app.meter.ReadStep;

import app.metering.MeterHandler;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import app.usb.UsbProtocolHandler;

import usb.TcpConnection;

import app.dialogs.InstantDialogFragment;

import app.actions.RetryRunnable;

import app.diagnostics.Diagnostics;

import app.tariff.CallbackForwarder;

import app.operators.Callback;
import app.operators.Maybe;
import app.operators.ObservableCreate;

import app.schedulers.Schedulers;

import app.util.Constants;

import app.handler.BaseHandler;

/**
 * Runs the modem request selected by {@code kind}; as an error consumer it shows a retry dialog.
 */
public final class ModemCommand implements ThrowingConsumer, EmitterSource {

    /**
     * Selects the branch of subscribe. The types of target and argument depend on it.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;

    public ModemCommand(Object target, Object argument,
                 int a1,
                 int a2,
                 int a3, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.firstValue = a1;
        this.secondValue = a2;
        this.thirdValue = a3;
    }

    /**
     * Used as an error consumer. target must be an InstantDialogFragment and argument a Chunk; the
     * retry runnable gets the Chunk together with the three values.
     */
    @Override
    public void accept(Object o) {
        Throwable e = (Throwable) o;
        InstantDialogFragment i = (InstantDialogFragment) this.target;
        // Throws NullPointerException at once if target is null.
        i.getClass();
        Diagnostics.log();
        i.showDialog(e.getMessage(), new RetryRunnable(i, (Chunk) this.argument, this.firstValue, this.secondValue, this.thirdValue), new ResetRunnable(1), i.owner);
    }

    @Override
    public void subscribe(Callback callback) throws IOException {
        switch (this.kind){
            case 0:
                // Kind 0: target is a StreamHandler and argument a Chunk. The three values become
                // lastStatus, pendingCount and limit, which ModemBatch kind 1 encodes into its
                // date request.
                StreamHandler modemHandler = (StreamHandler) this.target;
                modemHandler.getClass();
                modemHandler.source = new MeterReader();
                new TimeSyncCommand();
                modemHandler.currentChunk = (Chunk) this.argument;
                modemHandler.lastStatus = this.firstValue;
                modemHandler.pendingCount = this.secondValue;
                modemHandler.limit = this.thirdValue;

                // With a connection, ModemBatch kind 2 sends the profile pointer and integration
                // time requests. Offline or without a connection, the MeterReader is read instead.
                // ModemBatch kinds 6 and 7 both land in its default branches.
                if (!BaseHandler.isOfflineMode() && BaseHandler.current.connection != null) {
                    new Maybe(new Maybe(new ObservableCreate(0, new ModemBatch(modemHandler, 2)).observeOn(Schedulers.background).subscribeOn(Schedulers.background), new CallbackForwarder(callback, 1), 2), new ModemBatch(modemHandler, 6), 0).subscribe();
                } else {
                    MeterReader reader = modemHandler.source;
                    reader.getClass();
                    new Maybe(new Maybe(new ObservableCreate(0, new ReadStep(reader, 2)).observeOn(Schedulers.background).subscribeOn(Schedulers.background), new DeviceEventConsumer(modemHandler, 2, callback), 2), new ModemBatch(modemHandler, 7), 0).subscribe();
                }
                break;

            case 1:
                // Kind 1: target is a MeterHandler and argument a Season. The values go into the
                // frame in the order first, third, second.
                MeterHandler meterHandler = (MeterHandler) this.target;
                meterHandler.getClass();
                ArrayList<FrameContext> tasks = new ArrayList();
                Season season = (Season) this.argument;
                CommandCode commandCode = season == Season.SUMMER ? CommandCode.WRITE_TIME_SUMMER_SEASONAL_CHANGEOVER : CommandCode.WRITE_TIME_WINTER_SEASONAL_CHANGEOVER;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(season == Season.SUMMER ? CommandCode.WRITE_TIME_SUMMER_SEASONAL_CHANGEOVER.code : CommandCode.WRITE_TIME_WINTER_SEASONAL_CHANGEOVER.code); // command
                bos.write(Constants.encode(this.firstValue));
                bos.write(Constants.encode(this.thirdValue));
                bos.write(Constants.encode(this.secondValue));

                byte[] dataSeq = bos.toByteArray();

                tasks.add(new FrameContext(commandCode, dataSeq));
                meterHandler.sendCommands(tasks, callback);
                break;

            default:
               // Any other kind: target is a UsbProtocolHandler and argument the host. If connect
               // throws, portInfo keeps its old value and nothing is emitted.
               UsbProtocolHandler usbHandler = (UsbProtocolHandler) this.target;
               usbHandler.requestQueue.getClass();
               TcpConnection connection = new TcpConnection();
               connection.host = (String) this.argument;
               connection.port = this.firstValue;
               connection.bufferSize = this.secondValue;
               connection.retryCount = this.thirdValue;
               connection.connect();
               UsbProtocolHandler.portInfo = connection;

               callback.emit(Boolean.TRUE);
               break;
        }
    }
}
