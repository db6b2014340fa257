/*
 * Decodes device replies into the shared StatusHolder and reports outcomes to the session, which
 * ConfigCommand and RelayCommand pass as their Single emitter. Those commands build frames and
 * hand them to send; each reply reaches handle together with that same session. Branches are
 * chosen by the command's ordinal, so reordering the CommandCode constants changes which branch
 * runs. Cases 21 to 23 write into status, so the holder must be set before their replies arrive.
 */
package app.device2;

import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;

import app.modem.core.BaseHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class DeviceStatusReader extends BaseHandler {
    /**
     * Set by ConfigCommand kind 0 before its batch is sent, then filled by the reply branches.
     */
    public StatusHolder status;



    @Override
    public final void handle(FrameContext frame, Object session) throws IOException, InterruptedException {
        switch (frame.command.ordinal()) {
            // Test output reply. When a mode matches, it is stored and nothing is emitted. When
            // none matches, the frame's status state is emitted instead.
            case 21: {
                int i = 0;
                while (true) {
                    TestOutputMode[] values = TestOutputMode.values();
                    if (i >= values.length) {
                        break;
                    }
                    TestOutputMode flag = values[i];
                    if (Arrays.equals(flag.code, frame.data)) {
                        this.status.testOutput = flag;
                        break;
                    }
                    i++;
                }
                if (status.testOutput == null) {
                    emit(session, frame.status.state);
                }
                return;
            }
            case 22: {
                boolean status;
                // bit 5 of the first data byte
                status = (frame.data[0] & 0x20) == 32;
                this.status.relayOn = status;
            }
            return;

            // State reply. A match emits the whole holder as the result, for example data {0,9}
            // stores STATE_09 and emits status. No match emits the frame's status state.
            case 23: {
                int i = 0;
                while (true) {
                    DeviceState[] values = DeviceState.values();
                    if (i >= values.length) {
                        break;
                    }
                    DeviceState state = values[i];
                    if (Arrays.equals(state.code, frame.data)) {
                        this.status.state = state;
                        break;
                    }
                    i++;
                }
                if (status.state == null) {
                    emit(session, frame.status.state);
                } else {
                    emit(session, status);
                }
            }
            return;
            // Ordinal 0 of the reply status counts as success and emits true; any other state is
            // emitted as it is.
            case 24: {
                if (frame.status.state.ordinal() == 0) {
                    emit(session, true);
                } else {
                    emit(session, frame.status.state);
                }
                return;
            }
            case 25: {
                if (frame.status.state.ordinal() == 0) {
                    emit(session, true);
                } else {
                    emit(session, frame.status.state);
                }
                return;
            }
            case 26:
            case 27: {
                int stateOrdinal = frame.status.state.ordinal();
                // Both ordinal 0 and ordinal 16 emit the whole status object; all other values
                // emit only its state.
                if (stateOrdinal == 0 || stateOrdinal == 16) {
                    emit(session, frame.status);
                } else {
                    emit(session, frame.status.state);
                }
            }
            return;

            // Commands not listed here fall through to BaseHandler's own handling.
            default: {
                super.handle(frame, session);
                return;
            }
        }
    }

    /** Sends the frames in one batch: the reader's name for sendCommands. */
    public final void send(List<FrameContext> frames, Object session) {
        sendCommands(frames, session);
    }
}
