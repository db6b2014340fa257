package app.tariff;

/**
 * One month of each preset schedule, as the meter keeps it: one day after another (4 day types of
 * 36 bytes for a 4-tariff meter, 8 of 72 bytes for an 8-tariff one), each day 144 ten-minute slots
 * of value tariff - 1, packed high bits first (2 bits or 4 bits a slot). Every day type holds the
 * same day.
 */
public final class TariffTemplateData {
    /** Periods as {start hour, end hour, tariff}. */
    private static final int[][] ALL_DAY_T1 = {{0, 24, 1}};
    private static final int[][] TWO_ZONES = {{0, 7, 2}, {7, 23, 1}, {23, 24, 2}};
    private static final int[][] THREE_ZONES = {{0, 7, 2}, {7, 10, 1}, {10, 17, 3}, {17, 21, 1}, {21, 23, 3}, {23, 24, 2}};

    public static final byte[] device4Template1 = month(4, ALL_DAY_T1);
    public static final byte[] device4Template2 = month(4, TWO_ZONES);
    public static final byte[] device4Template3 = month(4, THREE_ZONES);
    public static final byte[] device8Template1 = month(8, ALL_DAY_T1);
    public static final byte[] device8Template2 = month(8, TWO_ZONES);
    public static final byte[] device8Template3 = month(8, THREE_ZONES);

    private TariffTemplateData() {
    }

    private static byte[] month(int tariffCount, int[][] periods) {
        int bits = tariffCount == 8 ? 4 : 2;
        int dayLength = 144 * bits / 8;
        byte[] month = new byte[tariffCount * dayLength];
        for (int day = 0; day < tariffCount; day++) {
            for (int[] period : periods) {
                for (int slot = period[0] * 6; slot < period[1] * 6; slot++) {
                    int bit = slot * bits;
                    int shift = 8 - bits - bit % 8;
                    month[day * dayLength + bit / 8] |= (byte) ((period[2] - 1) << shift);
                }
            }
        }
        return month;
    }
}
