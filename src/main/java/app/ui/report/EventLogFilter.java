/*
 * Predicate with two modes. Kind 0 keeps event log groups whose id is neither 2 nor 7; other kinds
 * keep snapshots according to rank and payload.
 */
package app.ui.report;

import java.util.Arrays;
import java.util.function.Predicate;

import app.model.Snapshot;
import app.model.EventLogGroup;

public final class EventLogFilter implements Predicate {

    public final int kind;

    public EventLogFilter(final int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        switch (kind) {
            case 0: {
                var tag = (EventLogGroup) item;
                return tag.id != 2 && tag.id != 7;
            }

            default: {
                Snapshot snapshot = (Snapshot) item;
                // && binds tighter than ||, so a snapshot of rank 2 or 3 passes only when its
                // payload is exactly the single byte 72, while rank 5 always passes.
                return (snapshot.rank != 2) && (snapshot.rank != 3) || Arrays.equals(snapshot.payload, new byte[]{(byte) 72});
            }
        }
    }
}
