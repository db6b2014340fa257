package app.modem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.device.DeviceEventConsumer;
import app.device.ResetRunnable;

import app.device3.Season;
import app.device3.TimeSyncHandler;

import app.meter.MeterReader;
import app.meter.ReadStep;

import app.device.SeasonalTimeHandler;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import app.usb.UsbProtocolHandler;

import usb.TcpConnection;

import app.ui.report.ReportFragment;

import app.actions.RetryRunnable;

import ui.screens.BaseScreen;

import app.tariff.CallbackForwarder;

import app.util.Constants;

import app.modem.core.BaseHandler;

/**
 * Runs the modem request selected by {@code kind}; as an error consumer it shows a retry dialog.
 */
public final class ModemCommand implements Consumer<Object>, SingleOnSubscribe<Object> {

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
     * Used as an error consumer. target must be a ReportFragment and argument a Chunk; the
     * retry runnable gets the Chunk together with the three values.
     */
    @Override
    public void accept(Object o) {
        Throwable e = (Throwable) o;
        ReportFragment i = (ReportFragment) this.target;
        // Throws NullPointerException at once if target is null.
        i.getClass();
        BaseScreen.initLogger();
        i.showConfirmDialog(e.getMessage(), new RetryRunnable(i, (Chunk) this.argument, this.firstValue, this.secondValue, this.thirdValue), new ResetRunnable(1), i.activity);
    }

    @Override
    public void subscribe(SingleEmitter<Object> callback) throws IOException {
        switch (this.kind){
            case 0:
                // Kind 0: target is a StreamHandler and argument a Chunk. The three values become
                // lastStatus, pendingCount and limit, which ModemBatch kind 1 encodes into its
                // date request.
                StreamHandler modemHandler = (StreamHandler) this.target;
                modemHandler.getClass();
                modemHandler.source = new MeterReader();
                modemHandler.currentChunk = (Chunk) this.argument;
                modemHandler.lastStatus = this.firstValue;
                modemHandler.pendingCount = this.secondValue;
                modemHandler.limit = this.thirdValue;

                // With the meter's constant and coefficients known, ModemBatch kind 2 sends the
                // profile pointer and integration time requests. Otherwise they are read first
                // (as ReadSequence does), and DeviceEventConsumer kind 2 runs this command again.
                // ModemBatch kinds 6 and 7 both land in its default branches.
                // Errors end the read.
                if (!BaseHandler.needsInitialization() && BaseHandler.session.checkCode != null) {
                    Single.create(new ModemBatch(modemHandler, 2)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .doOnSuccess(new CallbackForwarder(callback, 1)).doOnError(new ModemBatch(modemHandler, 6))
                            .subscribe(Functions.emptyConsumer(), callback::tryOnError);
                } else {
                    MeterReader reader = modemHandler.source;
                    reader.getClass();
                    Single.create(new ReadStep(reader, 2)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .doOnSuccess(new DeviceEventConsumer(modemHandler, 2, callback)).doOnError(new ModemBatch(modemHandler, 7))
                            .subscribe(Functions.emptyConsumer(), callback::tryOnError);
                }
                break;

            case 1:
                // Kind 1: target is a SeasonalTimeHandler and argument a Season. The values go into the
                // frame in the order first, third, second.
                SeasonalTimeHandler meterHandler = (SeasonalTimeHandler) this.target;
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
               // throws, tcpConnection keeps its old value and nothing is emitted.
               TcpConnection connection = new TcpConnection();
               connection.host = (String) this.argument;
               connection.port = this.firstValue;
               connection.responseTimeout = this.secondValue;
               connection.retryCount = this.thirdValue;
               connection.connect();
               UsbProtocolHandler.tcpConnection = connection;

               callback.onSuccess(Boolean.TRUE);
               break;
        }
    }
}
