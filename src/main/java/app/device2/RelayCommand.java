/*
 * Sends one relay-related frame through DeviceStatusReader when an RxJava Single is subscribed,
 * passing the emitter along as the session. Kind 0 writes the programmable flags with a mode byte
 * chosen by enabled. Any other kind sends the relay on or relay off command. The reader's handle
 * method later reports the device's reply to the emitter.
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

public final class RelayCommand implements SingleOnSubscribe<Object> {

    public final DeviceStatusReader device;
    public final int kind;
    public final boolean enabled;

    public RelayCommand(DeviceStatusReader device, boolean enabled, int kind) {
        this.kind = kind;
        this.device = device;
        this.enabled = enabled;
    }
    @Override
    public final void subscribe(SingleEmitter<Object> callback) throws IOException {
        switch (this.kind) {
            case 0: {
                byte mode;
                if (enabled) {
                    // The resulting payload is two bytes: the command code, then 0x34 when enabled
                    // or 0x33 when disabled.
                    mode = 52; // 0x34
                } else {
                    mode = 51; // 0x33
                }

                List<FrameContext> list = new ArrayList<>();
                CommandCode code = CommandCode.WRITE_PROGRAMMABLE_FLAGS;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(code.code);
                stream.write(mode);

                byte[] bytes = stream.toByteArray();
                FrameContext context = new FrameContext(code, bytes);
                list.add(context);
                
                device.send(list, callback);
                break;
            }
            default: {
                List<FrameContext> commands = new ArrayList<FrameContext>();
                CommandCode commandCode;
                if (enabled) {
                    commandCode = CommandCode.RELAY_ON;
                } else {
                    commandCode = CommandCode.RELAY_OFF;
                }
                // Unlike kind 0, no argument bytes are written; the frame's data is taken straight
                // from the command's code field.
                commands.add(new FrameContext(commandCode, commandCode.code));
                device.send(commands, callback);
            }
        }
    }
}
