package app.schedule;

/**
 * What the month picker's OK and Cancel act on: kind 1 a MonthsFragment (tariff schedule), 13 an
 * EnergyArraysPresenter. It only holds its target.
 */
public final class ScheduleAction {
    public final int kind;
    public final Object target;

    public ScheduleAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
