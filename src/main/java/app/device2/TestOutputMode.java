package app.device2;

/**
 * Configurations of the meter's test output, as READ_TEST_OUTPUT_CONFIGURATION answers them (two
 * bytes). WRITE_TEST_OUTPUT_CONFIGURATION sets CLOCK_CHECK; DISABLED means the meter has no test
 * output to set, and the screen greys its frame out.
 */
public enum TestOutputMode {
    TELEMETRY(new byte[]{0x00, 0x00}, "Телеметрия"),
    CLOCK_CHECK(new byte[]{(byte) 0x80, 0x00}, "Поверка часов"),
    DISABLED(new byte[]{(byte) 0xFF, (byte) 0xFF}, "Не поддерживается");

    /** Compared byte for byte with the reply. */
    public final byte[] code;
    public final String label;

    TestOutputMode(byte[] code, String label) {
        this.code = code;
        this.label = label;
    }
}
