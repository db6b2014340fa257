/*
 * Lists nine tariffs. Each has a 1-based number and two Android color resource ids, one for the
 * tariff and one for its slot. TariffPeriod selects a tariff by its position in values(), so a
 * tariff's position is its number minus one.
 */
package app.tariff;

import ru.quaririx.monitor.R;

public enum TariffType {

    TARIFF_1(1, R.color.tariff_1, R.color.tariff_1_slot),
    TARIFF_2(2, R.color.tariff_2, R.color.tariff_2_slot),
    TARIFF_3(3, R.color.tariff_3, R.color.tariff_3_slot),
    TARIFF_4(4, R.color.tariff_4, R.color.tariff_4_slot),
    TARIFF_5(5, R.color.tariff_5, R.color.tariff_5_slot),
    TARIFF_6(6, R.color.tariff_6, R.color.tariff_6_slot),
    TARIFF_7(7, R.color.tariff_7, R.color.tariff_7_slot),
    TARIFF_8(8, R.color.tariff_8, R.color.tariff_8_slot),
    TARIFF_9(9, R.color.tariff_9, R.color.tariff_9_slot);

    public final int slotColorRes;
    public final int colorRes;
    /**
     * The 1-based tariff number, one more than the zero-based index that TariffPeriod accepts.
     */
    public final int number;

    private TariffType(int number, int colorRes, int slotColorRes) {
        this.number = number;
        this.colorRes = colorRes;
        this.slotColorRes = slotColorRes;
    }
}
