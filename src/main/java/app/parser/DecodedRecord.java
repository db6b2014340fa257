package app.parser;

import app.frame.FrameView;
import app.sink.ByteSink;

/** One decoded event record: its header timestamp (frame) and the sink that decoded its body. */
public final class DecodedRecord {
    public FrameView frame;
    public ByteSink sink;

    /** The arguments (0, false at the only call) select nothing the callers show. */
    public DecodedRecord(int unused, boolean unusedFlag) {
    }
}
