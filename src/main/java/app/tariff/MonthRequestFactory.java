package app.tariff;

import java.util.function.IntFunction;
import app.eventlog.EventLogLoader;
import io.reactivex.rxjava3.core.Single;

/**
 * Maps a month number, 1 to 12 from DeviceSyncConsumer, to a deferred request for that month.
 */
public final class MonthRequestFactory implements IntFunction<Single<Object>> {
    public final TariffScheduleHandler session;

    public MonthRequestFactory(TariffScheduleHandler session) {
        this.session = session;
    }

    @Override
    public final Single<Object> apply(int month) {
        TariffScheduleHandler session = this.session;
        session.getClass();
        EventLogLoader request = new EventLogLoader(session, month, 1);
        return Single.create(request);
    }

}
