/*
 * Result holder for decoded schedules: one TariffList of tariff periods per schedule.
 */
package app.tariff;

import java.util.ArrayList;

public final class DailySchedules {
    public ArrayList<TariffList> schedules;
}
