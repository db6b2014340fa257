package app.modem.protocol;

/**
 * Meter and radio-modem requests. The handlers switch on ordinal(), so the order of the constants
 * is fixed; code holds the request bytes written after the address (or prefix). Each code starts
 * with its own first byte, so a request is known by its first byte. RESERVED_* only hold places.
 */
public enum CommandCode {
    ALERT_SEQUENCE(0x20, 0x20, 0x20, 0x20),
    OPEN_CHANNEL_CONNECTION(0x21),
    TEST_CONNECTION(0x22),
    READ_SOFTWARE_VERSION(0x23, 0x01),
    READ_VERSION_OF_EXECUTION(0x24, 0x01),
    READ_VERSION_OF_EXECUTION_EXTENDED_FORMAT(0x25, 0x01),
    SERIAL_NUM_AND_DATE_RELEASE(0x26, 0x01),
    READ_NAME_OF_METER_POINT(0x27, 0x01),
    Q(0x28),
    READ_TIME(0x29, 0x00),
    SET_TIME(0x2A),
    READ_TIME_SUMMER_SEASONAL_CHANGEOVER(0x2B, 0x01),
    READ_TIME_WINTER_SEASONAL_CHANGEOVER(0x2C, 0x01),
    WRITE_TIME_SUMMER_SEASONAL_CHANGEOVER(0x2D),
    WRITE_TIME_WINTER_SEASONAL_CHANGEOVER(0x2E),
    READ_ARCHIVE(0x2F),
    RESERVED_16(0x30),
    READ_ENERGY_ARRAYS_EXTENDED_FORMAT(0x31),
    READ_TRANSFORMATION_COEFFICIENTS(0x32, 0x01),
    RESERVED_19(0x33),
    RESERVED_20(0x34),
    /** 21-23 in the order DeviceStatusReader reads them: the load state (23) emits, so it is last. */
    READ_TEST_OUTPUT_CONFIGURATION(0x37, 0x01),
    READ_PROGRAMMABLE_FLAGS(0x35, 0x01),
    READ_ELECTRIC_LOAD_CONTROL_PARAMETERS(0x36, 0x01),
    WRITE_TEST_OUTPUT_CONFIGURATION(0x39),
    WRITE_PROGRAMMABLE_FLAGS(0x38),
    RELAY_ON(0x3A, 0x01),
    RELAY_OFF(0x3B, 0x00),
    READ_CURRENT_TARIFF(0x3C, 0x01),
    RESERVED_29(0x3D),
    READ_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY_EXTENDED_FORMAT(0x3E),
    WRITE_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY(0x3F),
    READ_EVENT_LOG(0x40),
    READ_CURRENT_POINTER_OF_FIRST_PARAM_PROFILE(0x41, 0x01),
    READ_INTEGRATION_TIME_OF_PARAM_PROFILE(0x42, 0x01),
    RESERVED_35(0x43),
    DATE_REQUEST(0x44),
    READ_TASK_STATUS(0x45, 0x01),
    /** Exactly three bytes: CardReaderSession reads the parameter after them as payload[3]. */
    READ_STATUS_WORD(0x46, 0x01, 0x00),
    RM_READ_VERSION_BY_HOST(0x47),
    RESERVED_40(0x48),
    RESERVED_41(0x49),
    RESERVED_42(0x4A),
    RM_INIT_SEARCH(0x4B),
    RM_GET_LIST_FOUND(0x4C),
    RM_GET_FOUND_BY_INDEX(0x4D),
    RM_WRITE_LONG_NET_ADDR(0x4E);

    public final byte[] code;

    CommandCode(int... bytes) {
        this.code = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            this.code[i] = (byte) bytes[i];
        }
    }

    /** The request whose code starts with the given byte, or null. */
    public static CommandCode byFirstByte(byte b) {
        for (CommandCode c : values()) {
            if (c.code[0] == b) {
                return c;
            }
        }
        return null;
    }
}
