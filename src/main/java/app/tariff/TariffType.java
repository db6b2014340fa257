package app.tariff;

/**
 * Declaration order matters: TariffPeriod picks a constant by ordinal, so index 0 gives TARIFF_1,
 * whose number is 1.
 */
public enum TariffType {

    TARIFF_1(1, 2131034907, 2131034908),
    TARIFF_2(2, 2131034909, 2131034910),
    TARIFF_3(3, 2131034911, 2131034912),
    TARIFF_4(4, 2131034913, 2131034914),
    TARIFF_5(5, 2131034915, 2131034916),
    TARIFF_6(6, 2131034917, 2131034918),
    TARIFF_7(7, 2131034919, 2131034920),
    TARIFF_8(8, 2131034921, 2131034922),
    TARIFF_9(9, 2131034923, 2131034924);

    public final int descriptionResId;
    public final int nameResId;
    public final int number;

    private TariffType(int number, int nameResId, int descriptionResId) {
        this.number = number;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
    }
}
