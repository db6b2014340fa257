package app.tariff;

import java.util.function.IntFunction;
import app.eventlog.EventLogLoader;
import app.single.ObservableCreate;

/**
 * Maps a month number, 1 to 12 from DeviceSyncConsumer, to a deferred request for that month.
 */
public final class MonthRequestFactory implements IntFunction<Object> {
    public final TariffScheduleHandler session;

    public MonthRequestFactory(TariffScheduleHandler session) {
        this.session = session;
    }

    @Override
    public final Object apply(int month) {
        TariffScheduleHandler session = this.session;
        session.getClass();
        EventLogLoader request = new EventLogLoader(session, month, 1);
        return new ObservableCreate(0, request);
    }

}
