package records;

import java.util.List;

import header.RecordHeader;

/** One hour block of a load profile: its header and its records. Equal groups have equal headers. */
public final class RecordGroup {
    public RecordHeader header;
    public List records;

    @Override
    public boolean equals(Object other) {
        return other instanceof RecordGroup && ((RecordGroup) other).header.equals(header);
    }

    @Override
    public int hashCode() {
        return header.hashCode();
    }
}
