/*
 * Builds request frames for a StreamHandler and passes them, with the Single's emitter, to
 * handler.sendCommands, which decides the outcome. Kind 0 splits a memory range into reads of at
 * most 40 bytes. Kind 1 sends a date request. Kind 2 resets the collected entries and asks for the
 * profile pointer and integration time. Any other kind asks for task status. As an error consumer,
 * every kind does the same thing: it calls BaseHandler.onFailure.
 */
package app.modem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.core.SingleEmitter;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import app.util.Constants;

import app.modem.core.BaseHandler;

public final class ModemBatch implements Consumer<Object>, SingleOnSubscribe<Object> {

    public final int kind;
    public final StreamHandler handler;

    public ModemBatch(StreamHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void accept(Object o) {
        // A non-Throwable argument throws ClassCastException here, before any branch is chosen.
        Throwable e = (Throwable) o;
        switch (kind) {
            case 0:
                handler.getClass();
                BaseHandler.onFailure();
                break;
            case 1:
                handler.getClass();
                BaseHandler.onFailure();
                break;
            case 2:
                handler.getClass();
                BaseHandler.onFailure();
                break;
            case 3:
                handler.getClass();
                BaseHandler.onFailure();
                break;
            case 4:
                handler.getClass();
                BaseHandler.onFailure();
                break;
            case 5:
                handler.getClass();
                BaseHandler.onFailure();
                break;
            default:
                handler.getClass();
                BaseHandler.onFailure();
                break;
        }
    }

    @Override
    public void subscribe(SingleEmitter<Object> callback) throws IOException {
        StreamHandler modemHandler = this.handler;

        switch (kind) {
            case 0:
                // Integer division: blockSize 0 throws ArithmeticException; blockSize 7 gives 8
                // blocks and a ReadBuffer of 8 * 8 + 8 = 72.
                int blockCount = 60 / modemHandler.blockSize;
                modemHandler.buffer = new ReadBuffer(blockCount * 8 + 8, modemHandler);
                ArrayList tasks = new ArrayList();
                long currentAddress = modemHandler.position;
                // The address range wraps at windowSize. Example: position 90, delta 50, window
                // 100 gives a block at 90 of 10 bytes, then a block at 0 of 40 bytes, so marker
                // becomes 1.
                long remainingBytes = modemHandler.delta;
                long addrEnd = modemHandler.windowSize;
                long chunkSize = 40;
                long blockSize = Math.min(remainingBytes, chunkSize);
                // Only a capacity hint; the list grows as blocks are added.
                ArrayList bufBlock = new ArrayList((int) (remainingBytes / chunkSize) + 1);

                // A delta of zero or less adds no blocks, so marker becomes -1 and an empty task
                // list is sent.
                while (remainingBytes > 0) {
                    if (currentAddress == addrEnd) {
                        currentAddress = 0;
                        blockSize = Math.min(remainingBytes, chunkSize);
                    } else if ((currentAddress + blockSize) > addrEnd) {
                        blockSize = addrEnd - currentAddress;
                    }

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Two-byte big-endian address; address bits above the low 16 are dropped.
                    bos.write((byte) (currentAddress >> 8) & 255); // addr1
                    bos.write((byte) currentAddress); // addr0
                    // This fits in one byte because blockSize never exceeds chunkSize, which is
                    // 40.
                    bos.write((byte) blockSize); // count

                    bufBlock.add(bos);
                    currentAddress += blockSize;
                    remainingBytes -= blockSize;
                    blockSize = Math.min(remainingBytes, chunkSize);
                }

                // Index of the last block frame.
                modemHandler.marker = bufBlock.size() - 1;

                for (int i = 0; i < bufBlock.size(); i++) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ByteArrayOutputStream blockBytes = (ByteArrayOutputStream) bufBlock.get(i);
                    CommandCode command = CommandCode.READ_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY_EXTENDED_FORMAT;
                    bos.write(command.code);
                    // write keeps only the low 8 bits, so block indices above 255 wrap.
                    bos.write(i); // block index
                    bos.write(modemHandler.currentChunk.payload.id);
                    bos.write(blockBytes.toByteArray());

                    byte[] frameBytes = bos.toByteArray();
                    tasks.add(new FrameContext(command, frameBytes));
                }
                modemHandler.sendCommands(tasks, callback);
                break;

            case 1:
                modemHandler.getClass();
                ArrayList dateCommands = new ArrayList();
                CommandCode dateCode = CommandCode.DATE_REQUEST;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(dateCode.code); // command
                bos.write(modemHandler.currentChunk.flag);
                bos.write(new byte[]{(byte) 255, (byte) 255});
                bos.write((byte) 255);
                bos.write(Constants.encode(modemHandler.lastStatus));
                bos.write(Constants.encode(modemHandler.pendingCount));
                // The modulo keeps the last two decimal digits: a limit of 1234 encodes 34.
                bos.write(Constants.encode(modemHandler.limit % 100));
                bos.write((byte) 255);
                bos.write(modemHandler.blockSize);
                byte[] dateBytes = bos.toByteArray();
                dateCommands.add(new FrameContext(dateCode, dateBytes));
                modemHandler.sendCommands(dateCommands, callback);
                break;

            case 2:
                modemHandler.getClass();
                // Clears entries from any earlier read before the profile requests are sent.
                modemHandler.entries = new LinkedHashMap();
                // No hour block of an earlier read is kept either.
                modemHandler.lastGroup = null;
                ArrayList profileCommands = new ArrayList();
                CommandCode pointerCode = CommandCode.READ_CURRENT_POINTER_OF_FIRST_PARAM_PROFILE;
                ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
                bos2.write(pointerCode.code);
                bos2.write(modemHandler.currentChunk.flag);
                byte[] pointerBytes = bos2.toByteArray();
                profileCommands.add(new FrameContext(pointerCode, pointerBytes));
                ByteArrayOutputStream bos3 = new ByteArrayOutputStream();
                CommandCode integrationCode = CommandCode.READ_INTEGRATION_TIME_OF_PARAM_PROFILE;
                bos3.write(integrationCode.code);
                bos3.write(modemHandler.currentChunk.flag);
                byte[] integrationBytes = bos3.toByteArray();
                profileCommands.add(new FrameContext(integrationCode, integrationBytes));
                modemHandler.sendCommands(profileCommands, callback);
                break;

            default:

                modemHandler.getClass();
                ArrayList statusCommands = new ArrayList();
                CommandCode statusCode = CommandCode.READ_TASK_STATUS;
                ByteArrayOutputStream bos5 = new ByteArrayOutputStream();
                bos5.write(statusCode.code);
                // A single zero byte follows the status command code.
                bos5.write(0);
                byte[] statusBytes = bos5.toByteArray();
                statusCommands.add(new FrameContext(statusCode, statusBytes));
                modemHandler.sendCommands(statusCommands, callback);
        }
    }
}
