/*
 * Maps a month number to a Single whose subscribe action is an EventLogLoader for the handler,
 * that month and mode 1. Single.create does no work until something subscribes, so building all
 * twelve months in advance sends nothing.
 */
package app.tariff;

import java.util.function.IntFunction;
import app.eventlog.EventLogLoader;
import io.reactivex.rxjava3.core.Single;

public final class MonthRequestFactory implements IntFunction<Object> {
    public final TariffScheduleHandler handler;

    public MonthRequestFactory(TariffScheduleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object apply(int month) {
        // getClass works only as a null check on the handler.
        this.handler.getClass();
        EventLogLoader request = new EventLogLoader(this.handler, month, 1);
        return Single.create(request);
    }

}
