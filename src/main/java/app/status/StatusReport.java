/*
 * ByteSink that stores the byte array written to it and, on drain, turns it into display strings
 * according to kind. Kinds 0 and 1 store the data, and other kinds ignore writes. Only kind 0
 * decodes the data, kind 1 returns null and every other kind returns an empty list.
 */
package app.status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sink.ByteSink;
import util.Constants;

public final class StatusReport implements ByteSink {
    public final int kind;
    /**
     * Set only by write; kind 0's drain needs it non-null and at least three bytes long.
     */
    public byte[] payload;

    public StatusReport(int kind) {
        this.kind = kind;
    }

    private final void clearHeader(byte[] data) {
    }

    private final void clearTrailer(byte[] data) {
    }

    @Override // app.sink.ByteSink
    public final void write(byte[] data) {
        switch (this.kind) {
            case 0:
                this.payload = data;
                return;
            case 1:
                this.payload = data;
                return;
        }
    }

    @Override // app.sink.ByteSink
    public final List drain() {
        switch(this.kind) {
            case 0: {
                ArrayList labelsList;
                labelsList = new ArrayList<>();
                // Byte 0 picks a message from StatusMessages and byte 1 a state label, each with a
                // fallback text when absent; byte 2 is skipped, and bytes from index 3 to the end
                // become one number through Constants.bytesToNumber.
                labelsList.add((String) StatusMessages.messages.getOrDefault(this.payload[0], "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043D\u0430\u044F \u043F\u0440\u0438\u0447\u0438\u043D\u0430"));
                labelsList.add((String) StateLabels.LABELS.getOrDefault(this.payload[1], "\u041D\u0435\u0442 \u0434\u0430\u043D\u043D\u044B\u0445"));
                labelsList.add(String.valueOf(Constants.bytesToNumber(Arrays.copyOfRange(this.payload, 3, this.payload.length))));
                return labelsList;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new ArrayList();
            }
        }
        return new ArrayList();
    }
}
