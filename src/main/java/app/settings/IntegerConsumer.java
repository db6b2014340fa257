package app.settings;

import java.util.function.Consumer;

/**
 * Stores a picked value on the presenter: index 0 sets the month, 1 the day of the week, and any
 * other index the hour.
 */
public final class IntegerConsumer implements Consumer {
    public final int index;
    public final SeasonalTimePresenter owner;

    public IntegerConsumer(SeasonalTimePresenter owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object value) {
        // Stored unchanged with no range check. A non-Integer value throws ClassCastException.
        Integer number = (Integer)value;
        switch (this.index) {
            case 0: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                presenter.selectedMonth = number;
                return;
            }
            case 1: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                presenter.selectedDay = number;
                return;
            }
            default: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                presenter.selectedHour = number;
            }
        }
    }
}
