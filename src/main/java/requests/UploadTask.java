package requests;

import app.modem.core.BaseHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Opens the meter's channel with a newly typed password (Windows-1251 bytes), which the session
 * keeps for later re-opens. Emits true when the meter accepts it, otherwise its status.
 */
public final class UploadTask implements SingleOnSubscribe<Object> {
    public final BaseHandler handler;
    public final byte[] password;
    public final boolean flag;

    public UploadTask(BaseHandler handler, byte[] password, boolean flag) {
        this.handler = handler;
        this.password = password;
        this.flag = flag;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
        BaseHandler.session.password = this.password;
        // With a prefix (radio modem) the channel is opened by Q, otherwise by OPEN_CHANNEL_CONNECTION.
        CommandCode command = BaseHandler.session.address == null ? CommandCode.Q : CommandCode.OPEN_CHANNEL_CONNECTION;
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(command.code);
        payload.write(this.password);
        ArrayList<FrameContext> frames = new ArrayList<>();
        frames.add(new FrameContext(command, payload.toByteArray()));
        this.handler.sendCommands(frames, emitter);
    }
}
