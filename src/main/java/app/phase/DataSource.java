package app.phase;

import java.util.List;

/**
 * One reading of the live monitor: the meter's date and time and the phase values. The lists hold
 * Floats (the table formats them as such).
 */
public final class DataSource {
    /** Day, month, year % 100. */
    public int[] dateParts = new int[3];
    /** Hour, minute, second. */
    public int[] timeParts = new int[3];
    /** Day of the week, 1 = Monday. */
    public int[] dayOfWeek = new int[1];
    /** Battery voltage, V; null when the meter has none. */
    public Float batteryVoltage;
    /** Temperature inside the meter, degrees C. */
    public Float temperature;
    /** Active, reactive and apparent power per phase (and the sum when three-phase). */
    public List<Float> activePower, reactivePower, apparentPower;
    /** Current per phase, mA. */
    public List<Float> currents;
    /** Phase voltage, V (one per phase). */
    public List<Float> voltages;
    /** Network frequency, Hz. */
    public Float frequency;
}
