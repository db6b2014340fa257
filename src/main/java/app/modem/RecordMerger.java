/*
 * BiFunction that ignores its first group and returns the second, modified in place. Each record
 * in the second group gets SUMMARIZED as its only trust level and is linked to the record at the
 * same position in the source group.
 */
package app.modem;

import java.util.List;
import java.util.function.BiFunction;

public final class RecordMerger implements BiFunction {

    public final StreamHandler owner;
    public final records.RecordGroup source;

    public RecordMerger(StreamHandler handler, records.RecordGroup source) {
        this.owner = handler;
        this.source = source;
    }

    @Override
    public Object apply(Object o, Object o2) {
        records.RecordGroup left = (records.RecordGroup) o;
        records.RecordGroup right = (records.RecordGroup) o2;
        owner.getClass();

        for (entries.RecordEntry record : (List<entries.RecordEntry>) right.records) {
            // indexOf finds the first equal record, so records that are equal map to the same
            // source entry. The source group needs at least as many records, or get throws
            // IndexOutOfBoundsException.
            entries.RecordEntry source = (entries.RecordEntry) this.source.records.get(
                    right.records.indexOf(record)
            );
            record.trust.clear();
            record.trust.add(entries.TrustLevel.SUMMARIZED);
            record.peers.add(source);
        }
        return right;
    }
}
