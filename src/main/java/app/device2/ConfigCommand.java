/*
 * Builds command frames and hands them to a DeviceStatusReader when an RxJava Single is
 * subscribed, passing the emitter along as the session. Kind 0 resets the reader's StatusHolder
 * and then queues three reads as one batch, in this order: test output configuration, programmable
 * flags and load control parameters. Any other kind queues a single write of the test output
 * configuration. The reader's handle method decodes the replies into the holder and signals the
 * emitter, so subscribing twice sends the frames twice.
 */
package app.device2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class ConfigCommand implements SingleOnSubscribe<Object> {

    public final DeviceStatusReader reader;
    public final int kind;

    public ConfigCommand(DeviceStatusReader reader, int kind) {
        this.kind = kind;
        this.reader = reader;

    }
    @Override
    public final void subscribe(SingleEmitter<Object> callback) throws IOException {
        switch (kind) {
            case 0: {
                // A fresh holder has to exist before the batch goes out, because the reader writes
                // into it and tests its fields for null to decide whether a reply matched.
                reader.status = new StatusHolder();
                List<FrameContext> commands = new ArrayList<>();
                CommandCode readTest = CommandCode.READ_TEST_OUTPUT_CONFIGURATION;
                commands.add(
                        new FrameContext(readTest, new ByteArrayOutputStream()
                            {
                                {
                                    write(readTest.code);
                                    write(0);
                                }
                            }.toByteArray()
                        )
                );
                CommandCode readFlags = CommandCode.READ_PROGRAMMABLE_FLAGS;
                commands.add(
                        new FrameContext(readFlags, new ByteArrayOutputStream()
                            {
                                {
                                    write(readFlags.code);
                                    write(1);
                                }
                            }.toByteArray()
                        )
                );
                // This payload has two argument bytes after the code, where the two reads above
                // have only one.
                CommandCode readRelay = CommandCode.READ_ELECTRIC_LOAD_CONTROL_PARAMETERS;
                commands.add(
                        new FrameContext(readRelay,
                            new ByteArrayOutputStream()
                            {
                                {
                                    write(readRelay.code);
                                    write(0);
                                    write(0);
                                }
                            }.toByteArray()
                        )
                );
                reader.send(commands,callback);
                return;
            }
            default:{
                List<FrameContext> commands = new ArrayList<>();
                CommandCode writeTest = CommandCode.WRITE_TEST_OUTPUT_CONFIGURATION;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(writeTest.code);
                stream.write(0);
                // The written payload is four bytes: the code, 0, then 0x80 and 0.
                stream.write(new byte[]{-128, 0});
                commands.add(new FrameContext(writeTest, stream.toByteArray()));
                reader.send(commands, callback);
            }
        }
    }
}
