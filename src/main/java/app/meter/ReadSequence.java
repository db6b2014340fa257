package app.meter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Callback;
import rx.Maybe;
import rx.ObservableCreate;
import schedulers.Schedulers;
import app.reactive.OnSubscribe;
import app.modem.protocol.Command;
import app.modem.protocol.FrameContext;
import handler.BaseHandler;

/**
 * Builds the energy-array read requests for one code and prefix and sends them to the reader in
 * one batch.
 */
public final class ReadSequence implements OnSubscribe {
    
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
    public final void subscribe(final Callback callback) throws IOException
    {
        ArrayList        frames;
        Command                                  command3 = Command.READ_CURRENT_TARIFF;
        Command                           command2 = Command.READ_TIME;
    
        // Without known scales, read the coefficients first and retry afterwards
        if (BaseHandler.needsInitialization() || BaseHandler.session.checkCode == null) {
            // ReadStep 2 takes the default branch, which requests the transformation coefficients
            // and the execution version; ResponseHandler reruns this sequence once it receives
            // TRUE.
            new Maybe(new Maybe(new ObservableCreate(0, new ReadStep(reader, 2)).observeOn(Schedulers.background).subscribeOn(Schedulers.background), new ResponseHandler(reader, code, prefix, callback), 2), new ReadStep(reader, 0), 0).subscribe();
            return;
        }
        // Each run starts a fresh profile; MeterReader case 17 appends one value list per energy
        // response.
        reader.profile = new ProfileBuffer();
        reader.profile.entries = new ArrayList();
        frames = new ArrayList();
        frames.add(new FrameContext(command2, command2.code));
        frames.add(new FrameContext(command3, command3.code));
        byte[] _1 = {15};
        byte[] _0 = {0};
        // With retryCount n, slots 1 to n are requested in order and slot 0 goes last; a
        // retryCount of 0 or less sends only slot 0.
        int  i    = 1;
        // One request per numbered slot, followed by slot 0
        while (i < BaseHandler.session.retryCount + 1) {
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            Command             command    = Command.READ_ENERGY_ARRAYS_EXTENDED_FORMAT;
           
			
			array.write(command.code);
			array.write(code.bytes);
            array.write(prefix);
            // write(int) keeps only the low 8 bits, so slot numbers above 255 wrap.
            array.write(i);
			array.write(_1);
			array.write(_0);
			frames.add(new FrameContext(command, array.toByteArray()));
            i++;
        }
        ByteArrayOutputStream array2 = new ByteArrayOutputStream();
        Command             command             = Command.READ_ENERGY_ARRAYS_EXTENDED_FORMAT;
		array2.write(command.code);
		array2.write(code.bytes);
        array2.write(prefix);
        array2.write(0);
		array2.write(_1);
		array2.write(_0);
		frames.add(new FrameContext(command, array2.toByteArray()));
        // Frames go out as time, current tariff, then the energy requests.
        reader.sendRequests(frames, callback);
    }
}
