/*
 * Interprets meter replies by the ordinal of each frame's command, passes unlisted commands to
 * BaseHandler, and reports results through emit on the callback sent with the request. Scale codes
 * and slot counts go into the shared BaseHandler.session, which ReadSequence and ReadStep read.
 * ReadSequence must create profile before case 17 fills it; case 9 records the position that
 * ReadStep step 1 turns into memory addresses, and case 30 decodes the chunks that step requests.
 */
package app.meter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.core.BaseHandler;
import util.ByteUtils;
import util.Constants;

public final class MeterReader extends BaseHandler {
    /**
     * Created by ReadSequence before its requests go out; cases 17 and 28 write into it and fail
     * if it is still null.
     */
    public ProfileBuffer profile;
    /**
     * Set by case 9; ReadStep step 1 derives the memory address from row and page, and case 30
     * derives its slot limit from column and offset.
     */
    public int currentPage, currentRow, currentColumn, currentOffset;
    /**
     * Replaced by ReadStep step 1 before each memory read, so case 30 joins only that read's
     * chunks, in arrival order.
     */
    public ByteArrayOutputStream output;
    public int lastChunk;
    /**
     * Indexed by the low 4 bits of data[1]; values 9 to 15 throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] scales = { 5_000, 25_000, 1_250, 6_250, 500, 250, 6_400, 1_000, 200 };
    /**
     * Base memory address added to every offset that ReadStep step 1 computes.
     */
    public final int baseAddress = 8_256;
    
    @Override
    public final void handle(final FrameContext frame, final Object callback)
            throws IOException, InterruptedException
	{
		switch (frame.command.ordinal()) {
           case 4:
               if(frame.status.state.ordinal() == 0) {

                    // With data[2] of -16, a further version request goes out on the same callback
                    // and nothing is emitted here.
                    if(frame.data[2] == -16) {
                         CommandCode
                                 command2 = CommandCode.READ_VERSION_OF_EXECUTION_EXTENDED_FORMAT;
						 ArrayList frames = new ArrayList();

						 frames.add(new FrameContext(command2, command2.code));
						 this.sendCommands(frames, callback);
                         return;
                    }
    
                    // For example, data[1] = 0x23 selects scales[3], which is 6250.
                    BaseHandler.session.checkCode = Integer.valueOf(this.scales[frame.data[1] & 15]);
                    emit(callback, Boolean.valueOf(true));
                    return;
    
               }
               
				// A non-zero state is emitted as the result instead of TRUE.
				emit(callback, frame.status.state);
                return;
            
            case 5:
                if(frame.status.state.ordinal() == 0) {
                    BaseHandler.session.checkCode = Integer
                            .valueOf(this.scales[frame.data[1] & 15]);

                    // Either of these data[3] values sets retryCount to 4, which ReadSequence uses
                    // as its count of numbered slots.
                    if(frame.data[3] == 19 ||
                       frame.data[3] == 18) {
                         BaseHandler.session.retryCount = 4;
                    }

                    emit(callback, Boolean.valueOf(
                                         true));

               } else {
                    emit(callback, frame.status.state);
               }
                return;
            case 9:
                // Position fields for the next step 1 read; data[4] is skipped.
                this.currentOffset = Constants.toInt(frame.data[1]);
				this.currentColumn = Constants.toInt(frame.data[2]);
				this.currentRow    =     Constants.toInt(frame.data[3]);
				this.currentPage   =   Constants.toInt(frame.data[5]);
                return;
           case 10:
           case 11:
           case 12:
           case 13:
           case 14:
           case 15:
           case 16:
           default:
                // Ordinals 10 to 16 and any unlisted ordinal go to BaseHandler.handle.
                super.handle(frame, callback);
                return;
           case 17:
                if (frame.status.state.ordinal() == 0) {
                        
                        List<BigDecimal> values = new ArrayList();

                        int i = 0;

                        // Values come in 4-byte groups, scaled by the session coefficients
                        while (i < frame.data.length) {
                            // copyOfRange pads with zeros past the end of data, so a trailing
                            // group shorter than 4 bytes is read with zeros in its missing bytes.
                            byte[] buffer = Arrays.copyOfRange(frame.data, i, i + 4);
                            // Each value is raw / (2 * checkCode) * startCode * endCode in
                            // DECIMAL128; for example, raw 50000 with checkCode 5000 and both
                            // other codes 1 gives 50000 / 10000 = 5.
                            values.add(new BigDecimal(ByteUtils.readValue(buffer))
                                                   .divide(BigDecimal.valueOf(2 * BaseHandler.session.checkCode.intValue()), MathContext.DECIMAL128)
                                                   .multiply(BigDecimal.valueOf(BaseHandler.session.startCode.intValue()))
                                                   .multiply(BigDecimal.valueOf(BaseHandler.session.endCode.intValue())));
                            i += 4;
                        }

                        this.profile.entries.add(values);
                        // Only a reply whose payload[3] is 0 emits the whole profile; earlier
                        // replies only add rows.
                        if(frame.payload[3] == 0) {
                            // Unless retryCount is 4, it becomes one less than the row count, so 6
                            // rows give 5.
                            if(BaseHandler.session.retryCount != 4) {
                                BaseHandler.session.retryCount = this.profile.entries.size() - 1;
                            }

                            emit(callback, this.profile);
                        }
                } else {
                        emit(callback, frame.status.state);
                }


                return;
           case 18:
               BaseHandler.processFrame(frame, callback);
                return;
           case 28:
                // The byte is read unsigned, so values above 127 stay positive.
                this.profile.count = frame.data[6] & 0xFF;
                return;
           case 30:
               if (frame.status.state.ordinal() == 0) {
                            byte index = frame.data[0];
                            // data[0] is the chunk index and the data starts at byte 1.
                            if (index < this.lastChunk) {
                                   this.output.write(Arrays.copyOfRange(frame.data, 1, frame.data.length));
                            } else if (index == this.lastChunk) {
                                   this.output.write(Arrays.copyOfRange(frame.data, 1, frame.data.length));
                                   int[] result = new int[2];
                                   // With retryCount 8 each byte holds two 4-bit levels under mask
                                   // 240, otherwise four 2-bit levels under mask 192.
                                   byte mask = (byte) (BaseHandler.session.retryCount == 8 ? 240 : 192);
                                   // For example, column 3 with offset 25 gives 18 + 2 = 20.
                                   int limit = (this.currentColumn * 6) + (this.currentOffset / 10);
                                   // 144 levels fit 72 bytes of 4-bit fields or 36 bytes of 2-bit
                                   // fields, the two chunk sizes ReadStep step 1 uses.
                                   byte[] levels = new byte[144];
                                   int position = 0;
                                   int count = 0;
                                   // Unpack each byte into 4-bit or 2-bit levels, highest bits first
                                   while (position < this.output.size()) {
                                          byte current = this.output.toByteArray()[position];
                                          int part = 0;
                                          while (part < (BaseHandler.session.retryCount == 8 ? 2 : 4)) {
                                                 byte masked = (byte) (current & mask);
                                                 // Shifting the masked bits down and adding 1 gives
                                                 // levels from 1 to 16, or from 1 to 4.
                                                 levels[count] = (byte) ((byte) (BaseHandler.session.retryCount == 8 ? (byte) (masked >> 4) & 0xf : (byte) (masked >> 6) & 3) + 1);
                                                 current = (byte) (current << (BaseHandler.session.retryCount == 8 ? 4 : 2));
                                                 part++;
                                                 count++;
                                          }
                                          position++;
                                   }
                                   int start = 0;
                                   // The zone reaches at least the current slot.
                                   int end = limit;
                                   byte previous = levels[0];
                                   // start becomes the last slot up to limit where the level
                                   // changes; past limit, end grows while the level stays the
                                   // same, and the first change emits [start, end]. Levels
                                   // 1,1,2,2,2,3 with limit 3 give start 2 and end 4.
                                   for (int slot = 1; slot < 144; slot++) {
                                          if (slot <= limit && levels[slot] != previous) {
                                                 start = slot;
                                          }
                                          if (slot > limit) {
                                                 if (levels[slot] == previous) {
                                                        end = slot;
                                                 } else {
                                                        if (end < start) {
                                                               end = slot - 1;
                                                        }
                                                        result[0] = start;
                                                        result[1] = end;
                                                        emit(callback, result);
                                                        return;
                                                 }
                                          }
                                          previous = levels[slot];
                                   }
                                   // If the level never changes after limit, end is 143, or stays
                                   // at limit when no slot lies past it.
                                   result[0] = start;
                                   result[1] = end;
                                   emit(callback, result);
                                   return;
                            }
                            // A chunk index above lastChunk is ignored without a callback.
                            return;
                     }
                // A non-zero state for any chunk is emitted as the result.
                emit(callback, frame.status.state);
                return;
		}
	}
}
