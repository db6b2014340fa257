package app.modem;

import java.util.List;
import java.util.function.BiFunction;

public final class RecordMerger implements BiFunction {

    public final StreamHandler owner;
    public final app.groups.RecordGroup source;

    public RecordMerger(StreamHandler handler, app.groups.RecordGroup source) {
        this.owner = handler;
        this.source = source;
    }

    /**
     * Returns right with each record's flags reset to SUMMARIZED and the source record at its
     * index added; left is ignored. indexOf maps equal records to the first match.
     */
    @Override
    public Object apply(Object o, Object o2) {
        app.groups.RecordGroup left = (app.groups.RecordGroup) o;
        app.groups.RecordGroup right = (app.groups.RecordGroup) o2;
        owner.getClass();

        for (app.records.DataRecord record : (List<app.records.DataRecord>) right.records) {
            app.records.DataRecord source = (app.records.DataRecord) this.source.records.get(
                    right.records.indexOf(record)
            );
            record.flags.clear();
            record.flags.add(app.records.RecordFlag.SUMMARIZED);
            record.sources.add(source);
        }
        return right;
    }
}
