/*
 * Handles the results of the template request for a TariffScheduleHandler session and passes them
 * on to a SingleEmitter. For kind 0, a ResponseStatus goes straight to the callback. Any other
 * value starts a read of the current month's template region: it is split into chunks, one read
 * frame is built per chunk, and all frames are handed to session.sendCommands with the same
 * callback.
 */
package app.tariff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import app.modem.core.BaseHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;
import io.reactivex.rxjava3.core.SingleEmitter;
import logging.MemoryChunks;

/**
 * Kind 0 builds the month read frames, kind 1 returns the templates, and other kinds reset the
 * handler and then report the error.
 */
public final class ScheduleWriteConsumer implements Consumer<Object> {
    public final int kind;
    public final TariffScheduleHandler session;
    public final SingleEmitter<Object> callback;

    public ScheduleWriteConsumer(TariffScheduleHandler session, SingleEmitter<Object> callback, int kind) {
        this.kind = kind;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws IOException {
        switch (kind) {
            case 0: {
                TariffScheduleHandler session = this.session;
                session.getClass();
                // A ResponseStatus here means there is nothing to read, and the status itself
                // becomes the result.
                if (value instanceof ResponseStatus) {
                    callback.onSuccess(value);
                    return;
                }
                List rec = new ArrayList();
                // The template size follows the tariff count. With 8 tariffs: len = 8 * 72 = 576,
                // and month 2 starts at 1 * 576 + 8256 = 8832. With 4 tariffs: len = 4 * 36 =
                // 144.
                int mul = BaseHandler.session.retryCount == 8 ? 72 : 36;
                int off = (session.month - 1) * BaseHandler.session.retryCount * mul + 8256;
                int len = BaseHandler.session.retryCount * mul;
                // session.expectedIndex is set to the index of the last chunk, for example 2 when
                // the split gives three chunks.
                List buffers = MemoryChunks.split(off, len);
                session.expectedIndex = buffers.size() - 1;
                for (int i = 0; i < buffers.size(); i++) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ByteArrayOutputStream buffer = (ByteArrayOutputStream) buffers.get(i);
                    CommandCode command = CommandCode.READ_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY_EXTENDED_FORMAT;
                    // Frame layout: the command code, the chunk index, the constant 2, then the
                    // chunk's address bytes. Each write(int) keeps only the low eight bits, so
                    // chunk index 256 would be written as 0.
                    out.write(command.code);
                    out.write(i);
                    out.write(2);
                    out.write(buffer.toByteArray());
                    rec.add(new FrameContext(command, out.toByteArray()));
                }
                // The callback goes along with the frames, so the Single completes from the
                // response side and not here.
                session.sendCommands(rec, callback);
                return;
            }
            case 1: {
                session.getClass();
                if (value instanceof ResponseStatus) {
                    callback.onSuccess(value);
                } else {
                    // The templates come from a static getter on TariffScheduleHandler, not from
                    // the value that was received.
                    Object templates = TariffScheduleHandler.getTariffTemplates();
                    callback.onSuccess(templates);
                }
                break;
            }
            default: {
                Throwable it = (Throwable) value;
                session.getClass();
                // The handler is reset before onError, so subscribers see the error only after
                // that reset.
                BaseHandler.reset();
                callback.onError(it);
            }
        }
    }
}
