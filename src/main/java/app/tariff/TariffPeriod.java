/*
 * Describes a time span within one day for a single tariff, in minutes since midnight. The
 * constructor enforces every rule, so every instance has both ends between 0 and 1440, a multiple
 * of 10, and an end no earlier than its start. equals and hashCode both use the tariff and the two
 * bounds, so equal periods have equal hashes. toString adds the bounds as HH:MM text.
 */
package app.tariff;

public final class TariffPeriod {
    public final int endMinutes;
    public final TariffType tariff;
    public final int startMinutes;

    public TariffPeriod(int tariffIndex, int startMinutes, int endMinutes) {
        // The index is zero-based into TariffType.values(), so 0 gives TARIFF_1 and 8 gives
        // TARIFF_9.
        if (tariffIndex < 0 || tariffIndex >= TariffType.values().length) {
            throw new IllegalArgumentException(String.format(
                    "Неверный индекс тарифа: %d", tariffIndex));
        }
        // 1440 is allowed so that a period can end at midnight of the next day. A value such as
        // 605 fails because it is not a multiple of 10.
        if (startMinutes < 0 || startMinutes > 1440 || startMinutes % 10 != 0
                || endMinutes < 0 || endMinutes > 1440 || endMinutes % 10 != 0) {
            throw new IllegalArgumentException(
                    "Минуты должны быть в диапазоне от 0 до 1440 и кратны 10.");
        }
        // A start equal to the end is allowed, which gives a period of zero length.
        if (endMinutes < startMinutes) {
            throw new IllegalArgumentException(
                    "Конец тарифа не может быть раньше начала.");
        }
        this.tariff = TariffType.values()[tariffIndex];
        this.startMinutes = startMinutes;
        this.endMinutes = endMinutes;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        TariffPeriod that = (TariffPeriod) other;
        return this.startMinutes == that.startMinutes
                && this.endMinutes == that.endMinutes
                && this.tariff == that.tariff;
    }

    public final int hashCode() {
        int result = this.tariff != null ? this.tariff.hashCode() : 0;
        result = 31 * result + this.startMinutes;
        result = 31 * result + this.endMinutes;
        return result;
    }

    public final String toString() {
        String tariffName = String.valueOf(this.tariff);
        int start = this.startMinutes;
        int end = this.endMinutes;
        return "TariffPeriod{tariff=" + tariffName
                + ", startMinutes=" + start
                + ", endMinutes=" + end
                + ", startTime='" + formatTime(start) + "'"
                + ", endTime='" + formatTime(end) + "'}";
    }

    public static String formatTime(int totalMinutes) {
        // Turns a minute count into hours and minutes, for example 630 gives "10:30" and 0 gives
        // "00:00"; 1440 gives "24:00".
        return totalMinutes == 1440
                ? "24:00"
                : String.format("%02d:%02d", totalMinutes / 60, totalMinutes % 60);
    }
}
