/*
 * One consumer serves both sides of the read started in ReadSessionTask: kind 0 handles success
 * and every other kind handles errors. A successful DeviceState stores its type on the session.
 * Any success value other than a ResponseStatus starts a status-word read through the session,
 * passing the emitter along, while a ResponseStatus completes the emitter directly. Errors call
 * BaseHandler.reset and then fail the emitter.
 */
package app.card.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.device4.DeviceState;
import app.modem.core.BaseHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResponseHandler implements Consumer<Object> {
    public final int kind;
    public final CardReaderSession session;
    public final SingleEmitter<Object> callback;

    public ResponseHandler(CardReaderSession session, SingleEmitter<Object> callback, int kind) {
        this.kind = kind;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void accept(Object any) throws IOException {
        switch(kind) {
            case 0: {
                // Must run before the request below, because CardReaderSession.handle keys its
                // status_word lookup on deviceInfo.
                if (any instanceof DeviceState) {
                    session.deviceInfo = ((DeviceState) any).deviceType;
                }
                if (!(any instanceof ResponseStatus)) {
                    ArrayList list = new ArrayList();
                    CommandCode command = CommandCode.READ_STATUS_WORD;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(command.code);
                    // Parameter byte 4 is the value CardReaderSession.handle checks at payload
                    // index 3 when deciding to resend the request without it.
                    stream.write(4);
                    byte[] bytes = stream.toByteArray();
                    list.add(new FrameContext(command, bytes));
                    session.sendCommands(list, this.callback);

                    return;
                }

                this.callback.onSuccess(any);

                return;
            }
            default: {
                Throwable cause = (Throwable) any;
                BaseHandler.reset();
                this.callback.onError(cause);

                return;
            }
        }
    }
}
