/*
 * Sends one of two request batches for MeterReader, chosen by step. Step 1 reads a block of
 * physical memory at the position that MeterReader case 9 recorded, split into chunks that case 30
 * joins and decodes. Any other step asks for transformation coefficients and the execution
 * version. As an error consumer, it resets BaseHandler whatever the step.
 */
package app.meter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import logging.MemoryChunks;
import app.modem.core.BaseHandler;
import io.reactivex.rxjava3.functions.Consumer;

public final class ReadStep implements Consumer<Object>,
                                SingleOnSubscribe<Object> {
    
    /**
     * Only 1 selects the memory read; any other value takes the default branch.
     */
    public final int step;

    public final MeterReader reader;
    
    public ReadStep(final MeterReader reader, int step) {
        this.step = step;
        this.reader = reader;
    
    }
    
    @Override
    public void accept(Object error)
    {
        
        // Both branches call reset, so step has no effect on error handling.
        switch (step) {
            case 0:
                BaseHandler.reset();
                return;
            default:
                BaseHandler.reset();
                return;
        }
    }
    
    @Override
    public void subscribe(final SingleEmitter<Object> callback) throws IOException
    {
        
        
        switch (step) {
            case 1:
                
                // Cleared before sending, so case 30 joins only this read's chunks.
                reader.output = new ByteArrayOutputStream();
                
                ArrayList<FrameContext> requests = new ArrayList();
                
                int              iterator;
                final int        offset;
                final int        chunkSize;
                
                // With retryCount 8 a row spans 72 bytes and a page spans 576, so row 2 on page 3
                // starts at 72 + 8256 + 1152 = 9480.
                if (BaseHandler.session.retryCount == 8) {
                    offset = (((reader.currentRow - 1) * 72) +
				      reader.baseAddress +
				      ((reader.currentPage - 1) * 576));
				      chunkSize = 72;
                } else {
                    // Otherwise only the row picks a 36-byte step: row 6 adds 36, row 7 adds 72
                    // and any other row adds nothing, with 144 bytes per page, so row 7 on page 2
                    // gives 72 + 8256 + 144 = 8472.
                    int row   = reader.currentRow;
                    int multiple = 0;
                    if (row != 6) {
                        if (row == 7) {
                            multiple = 2;
                        }
                    } else {
                        multiple = 1;
                    }
                    
                    offset = ((multiple * 36) +
				      reader.baseAddress +
				      ((reader.currentPage - 1) * 144)
                    );
                    chunkSize = 36;
                }
                
                ArrayList<ByteArrayOutputStream> streams =
                        MemoryChunks.split(offset,
                                    chunkSize);
				iterator = 0;
				// lastChunk is the index of the last chunk; case 30 decodes only when that index
				// arrives.
				reader.lastChunk = (streams.size() - 1);
                
                // Each chunk gets its own request, indexed from 0 in list order.
                while (iterator < streams.size()) {
				    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
                    ByteArrayOutputStream stream = streams.get(iterator);
                    CommandCode
                            command3 =
                            CommandCode.READ_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY_EXTENDED_FORMAT;
                    
					buffer.write(command3.code);
					// The chunk index is written as one byte; case 30 compares data[0]
					// against lastChunk.
					buffer.write(iterator);
					// The payload is the command code, the index, the byte 2 and the chunk bytes.
					buffer.write(2);
					buffer.write(stream.toByteArray());
					requests.add(new FrameContext(command3,
                                         buffer.toByteArray()
                    ));
					++iterator;
                }
                reader.sendCommands(requests, callback);
                return;
            default:
                ArrayList<FrameContext> frames2 = new ArrayList();
                CommandCode
                        command2 = CommandCode.READ_TRANSFORMATION_COEFFICIENTS;
               
				// Coefficients are requested before the execution version, in that list order.
				frames2.add(new FrameContext(command2, command2.code));
                CommandCode
                        command = CommandCode.READ_VERSION_OF_EXECUTION;
				frames2.add(new FrameContext(
                            command,
                            command.code
                ));
                reader.sendCommands(frames2, callback);
                return;
        }
    
    }
}
