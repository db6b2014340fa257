/*
 * Builds and sends one batch of requests that reads an energy profile for a given code and prefix.
 * When scale data is missing, it first fetches that data through ReadStep and lets ResponseHandler
 * start this sequence again. MeterReader handles the replies and fills the ProfileBuffer created
 * here.
 */
package app.meter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import app.modem.protocol.FrameContext;
import app.modem.core.BaseHandler;

public final class ReadSequence implements SingleOnSubscribe<Object> {
    
    public final byte           prefix;
    public final MeterReader   reader;
    public final CommandCode code;
    
    public ReadSequence(final MeterReader reader, final CommandCode code, final byte prefix)
    {
        this.reader = reader;
        this.code   = code;
        this.prefix = prefix;
    }
    
    @Override
    public final void subscribe(final SingleEmitter<Object> callback) throws IOException
    {
        ArrayList        frames;
        app.modem.protocol.CommandCode command3 = app.modem.protocol.CommandCode.READ_CURRENT_TARIFF;
        app.modem.protocol.CommandCode command2 = app.modem.protocol.CommandCode.READ_TIME;
    
        // Without known scales, read the coefficients first and retry afterwards
        if (BaseHandler.needsInitialization() || BaseHandler.session.checkCode == null) {
            // ReadStep 2 takes the default branch, which requests the transformation coefficients
            // and the execution version; ResponseHandler reruns this sequence once it receives
            // TRUE.
            // An error of that read ends this sequence too.
            Single.create(new ReadStep(reader, 2)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .doOnSuccess(new ResponseHandler(reader, code, prefix, callback)).doOnError(new ReadStep(reader, 0))
                    .subscribe(value -> { }, callback::tryOnError);
            return;
        }
        // A new buffer on each run keeps rows from an earlier read out; MeterReader case 17 adds
        // to entries.
        reader.profile = new ProfileBuffer();
        reader.profile.entries = new ArrayList();
        frames = new ArrayList();
        // Time and current tariff are requested before the energy arrays.
        frames.add(new FrameContext(command2, command2.code));
        frames.add(new FrameContext(command3, command3.code));
        byte[] _1 = {15};
        byte[] _0 = {0};
        int  i    = 1;
        // One request per numbered slot, followed by slot 0
        while (i < BaseHandler.session.retryCount + 1) {
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            app.modem.protocol.CommandCode command = app.modem.protocol.CommandCode.READ_ENERGY_ARRAYS_EXTENDED_FORMAT;
           
			
			// Each payload is the command code, the code's byte, the prefix, the slot and the
			// bytes 15 and 0; write(int) keeps only the slot's low 8 bits.
			array.write(command.code);
			array.write(code.bytes);
            array.write(prefix);
            array.write(i);
			array.write(_1);
			array.write(_0);
			frames.add(new FrameContext(command, array.toByteArray()));
            i++;
        }
        ByteArrayOutputStream array2 = new ByteArrayOutputStream();
        app.modem.protocol.CommandCode command = app.modem.protocol.CommandCode.READ_ENERGY_ARRAYS_EXTENDED_FORMAT;
		array2.write(command.code);
		array2.write(code.bytes);
        array2.write(prefix);
        // Slot 0 goes last, and MeterReader emits the profile only on a reply whose payload[3] is
        // 0.
        array2.write(0);
		array2.write(_1);
		array2.write(_0);
		frames.add(new FrameContext(command, array2.toByteArray()));
        // Every frame shares this Single's emitter as its callback.
        reader.sendCommands(frames, callback);
    }
}
