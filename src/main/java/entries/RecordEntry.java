package entries;

import java.util.EnumSet;
import java.util.List;

import app.schedule.ScheduleAction;

/** One load-profile record: P+, P-, Q+, Q- as four two-byte values, its status, and the records of a repeated hour merged into it. */
public final class RecordEntry {
    public EnumSet<TrustLevel> trust;
    public List<RecordEntry> peers;
    public byte[] data;
    public ScheduleAction action;
}
