package standin;

import app.modem.protocol.CommandCode;
import app.modem.protocol.Crc16;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the electricity meter the app talks to (and for the host radio modem in front of
 * it): a plain device model with state of its own (serial number, release date, type/version key,
 * clock, energy registers, tariff memory, event records, profile memory, relay, status words).
 * Each request frame is checked (address, CRC) and answered with a frame computed from that state,
 * with the framing and CRC of the app's TransferProtocol. The channel opens only with the access
 * password; until then every other request gets STATE_05 ("channel not open").
 * Fronts: a TCP server on 127.0.0.1 at a given port ({@link #startTcp}), and in process for the
 * USB serial stand-in ({@link #usbMeter}, {@link #answer}).
 * Each request kind is one small method; add a case to {@link #respond} for a new one.
 */
public class StandInMeter {

    /** The meter the USB serial stand-in's port is wired to (null: nothing attached). */
    public static volatile StandInMeter usbMeter;

    public static final Charset WIN1251 = Charset.forName("windows-1251");

    // --- link -----------------------------------------------------------------------------
    /** Network address (1..247; 0 = broadcast is answered too). */
    public int address = 1;
    /** Access password, compared with the bytes sent to open the channel. */
    public String password = "111111";
    public boolean channelOpen;
    /** When set the meter stays silent (no reply at all). */
    public boolean silent;
    /** An optical port that sleeps answers nothing until it gets the alert (wake-up) sequence. */
    public boolean asleep;
    /** Above 0, the meter falls silent once it has received this many requests in all. */
    public int silentAfter;
    /** A request of this kind gets no reply; the link test is still answered. */
    public CommandCode unanswered;
    /** Above 0, each TCP reply goes out in two packets this many ms apart. */
    public int replyGapMs;
    /** Every request frame received, oldest first. */
    public final List<byte[]> requests = new ArrayList<>();

    // --- identity -------------------------------------------------------------------------
    /** Serial number; its first byte is the type key (hex "08" picks the type name). */
    public byte[] serial = {0x08, 0x12, 0x34, 0x56};
    /** Release date: day, month, year % 100, in BCD (as the app's Constants.formatByte reads it). */
    public byte[] releaseDate = {0x15, 0x06, 0x21};
    /** Software version v0.v1.v2. */
    public byte[] softwareVersion = {2, 1, 0};
    /** Version-of-execution bytes (reply of READ_VERSION_OF_EXECUTION). */
    public byte[] versionOfExecution = {(byte) 0x88, 0x03, 0x41, 0x20, 0x01, 0x00};
    public String meteringPointName = "Подстанция 1";
    /** Voltage and current transformation coefficients. */
    public int voltageCoefficient = 1;
    public int currentCoefficient = 1;

    // --- clock, registers, memories ----------------------------------------------------------
    public LocalDateTime clock = LocalDateTime.of(2024, 3, 15, 12, 30, 45);
    public boolean winterTime = true;
    /** Energy registers [array][tariff 0 = sum, 1..8][A+, A-, R+, R-] in impulses. */
    public long[][][] energy = new long[16][9][4];
    /** Physical memory (tariff schedules, profile pages). */
    public byte[] memory = new byte[0x20000];
    /** Event records: [log][index] = record bytes. */
    public byte[][][] events = new byte[256][][];
    public byte[] profileMemory = new byte[0x10000];
    public boolean relayOn = true;
    /** Automatic summer/winter changeover forbidden (programmable flag, bit 0). */
    public boolean changeoverForbidden;
    /** Changeover moments, BCD: hour, day of week (1..7), month (1..12). */
    public byte[] summerChangeover = {0x02, 0x07, 0x03};
    public byte[] winterChangeover = {0x03, 0x07, 0x10};
    /** Writes (clock, flags, changeover, memory) need the admin password: STATE_03 until it opens the channel. */
    public boolean writeProtected;
    public String adminPassword = "222222";
    /** Day (of the meter's clock) of the last clock setting: a second one that day gets STATE_04. */
    public java.time.LocalDate clockSetOn;
    /** Wall time at which clock was read; the clock runs from there. */
    private long clockBase = System.currentTimeMillis();
    /** Status words, bit i of byte k = word 8k+i+1. */
    public byte[] statusWords = new byte[6];
    /** Whether READ_STATUS_WORD takes its 0x04 parameter (an older meter answers it with STATE_01). */
    public boolean statusWordParameter = true;
    /** Test output configuration (2 bytes): 00 00 telemetry, 80 00 clock check, FF FF none. */
    public byte[] testOutput = {0x00, 0x00};
    /** Load state (2 bytes): 00 00 on, 00 01 off, 00 03 off (may be switched on at the meter), 00 08/00 09 blocked. */
    public byte[] loadState = {0x00, 0x00};
    /** Seconds that switching the load takes (0: at once, else reported as LONG_PROCEDURE). */
    public int switchSeconds;

    // --- live monitor (values in hundredths) ------------------------------------------------
    /** Three-phase (phases 1..3 and the sum) or single-phase (phase, neutral wire, metering). */
    public boolean threePhase = true;
    public int[] activePower = {12000, 11000, 10000, 33000};
    public int[] reactivePower = {3000, 2500, 2000, 7500};
    public int[] apparentPower = {12400, 11300, 10200, 33900};
    /** Current per phase, mA. */
    public int[] current = {52000, 48000, 44000};
    /** Phase voltages (one on a single-phase meter). */
    public int[] voltage = {23010, 22980, 23050};
    public int frequency = 5001;
    public int temperature = 2500;
    /** Battery voltage; Integer.MIN_VALUE when the meter has no battery. */
    public int batteryVoltage = 305;

    // --- energy arrays, event logs, load profile ----------------------------------------------
    /** Reads of energy, event logs and the load profile need the admin password: STATE_03 until it opens the channel. */
    public boolean readProtected;
    /** Tariffs in use (the sum of an energy array adds tariffs 1..tariffCount). */
    public int tariffCount = 8;
    /**
     * Energy used per month and tariff, in impulses (2·A per kWh at A = 6250): monthlyEnergy(t, k, b)
     * for b months before the clock's month (b = 0: this month so far). Totals are energy[0].
     */
    public long monthlyEnergy(int tariff, int kind, int monthsBack) {
        return 12500L * (5 * tariff + kind) + 1250L * monthsBack;
    }
    /** Integration time of the load profile in minutes (divides 60). */
    public int integrationTime = 30;
    /** Load-profile memories (memory 3: profile 1, memory 8: profile 2), filled on first use from the clock. */
    public byte[] profileMemory2 = new byte[0x10000];
    /** Address after the last hour block written in each profile memory. */
    public int profilePointer = -1;
    /** Task status of the last date search: 0 done, 2 date not found; start address of its first block. */
    public int taskState, taskAddress;
    /** Status reads that still answer "busy" (1) before the search is done. */
    public int taskBusyReads;
    /** Busy status reads each date search takes. */
    public int searchBusyReads = 1;

    {
        for (int t = 1; t <= 8; t++) {
            for (int k = 0; k < 4; k++) {
                // the sum of the eight tariffs stays within the 4 bytes of a register
                energy[0][t][k] = 12500L * (1000 * t + 100 * k) + 1250L * t;
            }
        }
        fillTariffZones();
        fillEventLogs();
    }

    // --- host radio modem -----------------------------------------------------------------
    /** Addresses (4 bytes) and RSSI of the modems the host radio modem finds. */
    public final List<byte[]> foundModems = new ArrayList<>();
    public final List<Integer> foundRssi = new ArrayList<>();
    /** Seconds the search takes (reported as LONG_PROCEDURE). */
    public int searchSeconds = 1;
    /** List reads that the host modem answers "busy" (STATE_08) after each search start. */
    public int listBusyReads;
    public byte[] longNetAddress;

    private ServerSocket server;

    // ---------------------------------------------------------------------------------------
    // Framing

    /**
     * Answers one request frame: null while the bytes are not yet a whole frame (bad CRC, wait for
     * more), an empty array for silence, else the reply frame.
     */
    public synchronized byte[] answer(byte[] frame) {
        if (startsWith(frame, CommandCode.ALERT_SEQUENCE.code)) {
            asleep = false;
            return new byte[0];
        }
        if (asleep) {
            return new byte[0];
        }
        if (frame.length < 3 || !crcOk(frame)) {
            return frame.length > 512 ? new byte[0] : null;
        }
        requests.add(frame);
        if (silent || silentAfter > 0 && requests.size() > silentAfter) {
            return new byte[0];
        }
        boolean prefixed = (frame[0] & 0xFF) == 0xFC;
        int header = prefixed ? 5 : 1;
        if (frame.length < header + 3) {
            return new byte[0];
        }
        if (!prefixed && frame[0] != 0 && frame[0] != (byte) address) {
            return new byte[0];
        }
        byte[] body = Arrays.copyOfRange(frame, header, frame.length - 2);
        byte[] replyBody = prefixed ? respondModem(body) : respondMeter(body);
        if (replyBody == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(frame, 0, header);
        if (!prefixed) {
            out.reset();
            out.write((byte) address);
        }
        out.write(replyBody, 0, replyBody.length);
        byte[] crc = Crc16.crc16(out.toByteArray());
        out.write(crc, 0, 2);
        return out.toByteArray();
    }

    /** A meter request: the channel must be open (with the password) for all but two requests. */
    protected byte[] respondMeter(byte[] body) {
        CommandCode code = CommandCode.byFirstByte(body[0]);
        if (code == null) {
            return status(1);
        }
        if (code == unanswered) {
            return null;
        }
        byte[] params = Arrays.copyOfRange(body, Math.min(code.code.length, body.length), body.length);
        if (code == CommandCode.TEST_CONNECTION) {
            return status(0);
        }
        if (code == CommandCode.OPEN_CHANNEL_CONNECTION) {
            return openChannel(params);
        }
        if (!channelOpen) {
            return status(5);
        }
        return respond(code, params);
    }

    /** One case per request kind. */
    protected byte[] respond(CommandCode code, byte[] params) {
        switch (code) {
            case SERIAL_NUM_AND_DATE_RELEASE:
                return serialNumber();
            case READ_SOFTWARE_VERSION:
                return softwareVersion();
            case READ_VERSION_OF_EXECUTION:
                return versionOfExecution();
            case READ_NAME_OF_METER_POINT:
                return meteringPointName();
            case READ_TRANSFORMATION_COEFFICIENTS:
                return transformationCoefficients();
            case READ_TIME:
                return readTime();
            case SET_TIME:
                return setTime(params);
            case READ_PROGRAMMABLE_FLAGS:
                return programmableFlags();
            case WRITE_PROGRAMMABLE_FLAGS:
                return writeProgrammableFlags(params);
            case READ_TIME_SUMMER_SEASONAL_CHANGEOVER:
                return summerChangeover.clone();
            case READ_TIME_WINTER_SEASONAL_CHANGEOVER:
                return winterChangeover.clone();
            case WRITE_TIME_SUMMER_SEASONAL_CHANGEOVER:
                return writeChangeover(summerChangeover, params);
            case WRITE_TIME_WINTER_SEASONAL_CHANGEOVER:
                return writeChangeover(winterChangeover, params);
            case READ_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY_EXTENDED_FORMAT:
                return readMemory(params);
            case WRITE_DATA_AT_PHYSICAL_ADDRESSES_OF_PHYSICAL_MEMORY:
                return writeMemory(params);
            case READ_ENERGY_ARRAYS_EXTENDED_FORMAT:
                return readProtected ? status(3) : energyArray(params);
            case READ_CURRENT_TARIFF:
                return currentTariff();
            case READ_EVENT_LOG:
                return readProtected ? status(3) : eventRecord(params);
            case READ_CURRENT_POINTER_OF_FIRST_PARAM_PROFILE:
                return readProtected ? status(3) : profilePointer(params);
            case READ_INTEGRATION_TIME_OF_PARAM_PROFILE:
                return new byte[]{0, (byte) integrationTime};
            case DATE_REQUEST:
                return profileDateSearch(params);
            case READ_TASK_STATUS:
                return taskStatus();
            case READ_ARCHIVE:
                return monitorValues(params);
            case READ_STATUS_WORD:
                return params.length > 0 && !statusWordParameter ? status(1) : statusWords.clone();
            case READ_TEST_OUTPUT_CONFIGURATION:
                return testOutput.clone();
            case WRITE_TEST_OUTPUT_CONFIGURATION:
                return writeTestOutput(params);
            case READ_ELECTRIC_LOAD_CONTROL_PARAMETERS:
                return loadState.clone();
            case RELAY_ON:
                return switchLoad(true);
            case RELAY_OFF:
                return switchLoad(false);
            default:
                return status(1);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Requests

    protected byte[] openChannel(byte[] params) {
        channelOpen = Arrays.equals(params, password.getBytes(WIN1251));
        if (Arrays.equals(params, adminPassword.getBytes(WIN1251))) {
            channelOpen = true;
            writeProtected = false;
            readProtected = false;
        }
        return status(channelOpen ? 0 : 3);
    }

    protected byte[] serialNumber() {
        return concat(serial, releaseDate);
    }

    protected byte[] softwareVersion() {
        return softwareVersion.clone();
    }

    protected byte[] versionOfExecution() {
        return versionOfExecution.clone();
    }

    protected byte[] meteringPointName() {
        return concat(meteringPointName.getBytes(WIN1251), new byte[]{0});
    }

    protected byte[] transformationCoefficients() {
        return new byte[]{(byte) (voltageCoefficient >> 8), (byte) voltageCoefficient,
                (byte) (currentCoefficient >> 8), (byte) currentCoefficient};
    }

    // --- clock, season, changeover, tariff memory -------------------------------------------

    /** The running clock: clock plus the wall time since it was last read or set. */
    public synchronized LocalDateTime clockNow() {
        long now = System.currentTimeMillis();
        clock = clock.plusNanos((now - clockBase) * 1_000_000L);
        clockBase = now;
        return clock;
    }

    /** sec, min, hour, day of week (Monday 1), day, month, year % 100 (BCD), season (0 summer). */
    protected byte[] readTime() {
        LocalDateTime t = clockNow();
        return new byte[]{bcd(t.getSecond()), bcd(t.getMinute()), bcd(t.getHour()), bcd(t.getDayOfWeek().getValue()),
                bcd(t.getDayOfMonth()), bcd(t.getMonthValue()), bcd(t.getYear() % 100), (byte) (winterTime ? 1 : 0)};
    }

    /** The same eight bytes as readTime; the clock may be set once a day. */
    protected byte[] setTime(byte[] p) {
        if (writeProtected) {
            return status(3);
        }
        if (p.length < 8) {
            return status(1);
        }
        LocalDateTime t = LocalDateTime.of(2000 + unbcd(p[6]), unbcd(p[5]), unbcd(p[4]), unbcd(p[2]), unbcd(p[1]), unbcd(p[0]));
        if (t.toLocalDate().equals(clockSetOn)) {
            return status(4);
        }
        synchronized (this) {
            clock = t;
            clockBase = System.currentTimeMillis();
        }
        clockSetOn = t.toLocalDate();
        winterTime = p[7] != 0;
        return status(0);
    }

    /** READ_ARCHIVE n (1..5): the clock, then P, Q, S, then I, U, F, temperature, battery. */
    protected byte[] monitorValues(byte[] params) {
        int n = params.length > 0 ? params[0] : 0;
        java.nio.ByteBuffer out;
        switch (n) {
            case 1:
                return new byte[]{(byte) clock.getSecond(), (byte) clock.getMinute(), (byte) clock.getHour(),
                        (byte) clock.getDayOfWeek().getValue(), (byte) clock.getDayOfMonth(),
                        (byte) clock.getMonthValue(), (byte) (clock.getYear() % 100)};
            case 2:
                return ints(activePower, threePhase ? 4 : 3);
            case 3:
                return ints(reactivePower, threePhase ? 4 : 3);
            case 4:
                return ints(apparentPower, threePhase ? 4 : 3);
            case 5: {
                int voltages = threePhase ? 3 : 1;
                out = java.nio.ByteBuffer.allocate((3 + voltages + 3) * 4);
                for (int i = 0; i < 3; i++) {
                    out.putInt(current[i]);
                }
                for (int i = 0; i < voltages; i++) {
                    out.putInt(voltage[i]);
                }
                out.putInt(frequency).putInt(temperature).putInt(batteryVoltage);
                return out.array();
            }
            default:
                return status(1);
        }
    }

    private static byte[] ints(int[] values, int count) {
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(count * 4);
        for (int i = 0; i < count; i++) {
            out.putInt(values[i]);
        }
        return out.array();
    }

    /** Channel byte, then the 2-byte configuration. */
    protected byte[] writeTestOutput(byte[] p) {
        if (writeProtected) {
            return status(3);
        }
        if (p.length < 3 || (testOutput[0] == (byte) 0xFF && testOutput[1] == (byte) 0xFF)) {
            return status(1);
        }
        testOutput = new byte[]{p[1], p[2]};
        return status(0);
    }

    /** RELAY_ON / RELAY_OFF: allowed while the relay control flag is set and the load is not blocked. */
    protected byte[] switchLoad(boolean on) {
        if (writeProtected) {
            return status(3);
        }
        if (!relayOn || loadState[1] == 0x08 || loadState[1] == 0x09 || loadState[1] == 0x04) {
            return status(0x0A);
        }
        loadState = new byte[]{0x00, (byte) (on ? 0x00 : 0x01)};
        return status(switchSeconds == 0 ? 0 : Math.min(15, switchSeconds) << 4);
    }

    /** Bit 0: automatic changeover forbidden; bit 5 (0x20): relay on. Two bytes, so not a status. */
    protected byte[] programmableFlags() {
        return new byte[]{(byte) ((relayOn ? 0x20 : 0) | (changeoverForbidden ? 1 : 0)), 0};
    }

    /** 0x00 allows the automatic changeover, 0x01 forbids it. */
    protected byte[] writeProgrammableFlags(byte[] p) {
        if (writeProtected) {
            return status(3);
        }
        if (p.length == 1 && (p[0] == 0x34 || p[0] == 0x33)) {
            // The relay control flag: 0x34 allows switching the load, 0x33 forbids it.
            relayOn = p[0] == 0x34;
            return status(0);
        }
        if (p.length < 1 || (p[0] != 0 && p[0] != 1)) {
            return status(1);
        }
        changeoverForbidden = p[0] == 1;
        return status(0);
    }

    protected byte[] writeChangeover(byte[] moment, byte[] p) {
        if (writeProtected) {
            return status(3);
        }
        if (p.length < 3 || unbcd(p[0]) > 23 || unbcd(p[1]) < 1 || unbcd(p[1]) > 7 || unbcd(p[2]) < 1 || unbcd(p[2]) > 12) {
            return status(1);
        }
        System.arraycopy(p, 0, moment, 0, 3);
        return status(0);
    }

    /** [chunk index, 0x02, addrHi, addrLo, n] -> [chunk index, n bytes of memory]. */
    protected byte[] readMemory(byte[] p) {
        if (p.length < 5) {
            return status(1);
        }
        int addr = (p[2] & 0xFF) << 8 | (p[3] & 0xFF);
        int n = p[4] & 0xFF;
        byte[] source = p[1] == 3 || p[1] == 8 ? profileMemory(p[1]) : memory;
        return concat(new byte[]{p[0]}, Arrays.copyOfRange(source, addr, addr + n));
    }

    /** [0x02, addrHi, addrLo, n, n bytes] stored into the memory. */
    protected byte[] writeMemory(byte[] p) {
        if (writeProtected) {
            return status(3);
        }
        if (p.length < 4 || p.length - 4 != (p[3] & 0xFF)) {
            return status(1);
        }
        int addr = (p[1] & 0xFF) << 8 | (p[2] & 0xFF);
        System.arraycopy(p, 4, memory, addr, p.length - 4);
        return status(0);
    }

    public static byte bcd(int v) {
        return (byte) ((v / 10) << 4 | (v % 10));
    }

    public static int unbcd(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    // --- energy arrays -----------------------------------------------------------------------

    /**
     * [array 0x00 total / 0x03 for a month / 0x83 at the start of a month][month, or yearsBack << 5 |
     * month][tariff 1..n, 0 = sum][0x0F][0x00] -> A+, A-, R+, R- as four 4-byte values, high byte first.
     */
    protected byte[] energyArray(byte[] p) {
        if (p.length < 3) {
            return status(1);
        }
        int array = p[0] & 0xFF;
        int tariff = p[2] & 0xFF;
        if ((array != 0x00 && array != 0x03 && array != 0x83) || tariff > tariffCount) {
            return status(1);
        }
        int monthsBack = monthsBack(p[1] & 0xFF);
        if (array != 0x00 && (monthsBack < 0 || monthsBack >= 48)) {
            return status(7);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < 4; k++) {
            long value = 0;
            for (int t = tariff == 0 ? 1 : tariff; t <= (tariff == 0 ? tariffCount : tariff); t++) {
                value += energyValue(array, t, k, monthsBack);
            }
            out.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value}, 0, 4);
        }
        return out.toByteArray();
    }

    /** One register: the total, a month's energy, or the total at the start of the month. */
    public long energyValue(int array, int tariff, int kind, int monthsBack) {
        if (array == 0x00) {
            return energy[0][tariff][kind];
        }
        if (array == 0x03) {
            return monthlyEnergy(tariff, kind, monthsBack);
        }
        long since = 0;
        for (int b = 0; b <= monthsBack; b++) {
            since += monthlyEnergy(tariff, kind, b);
        }
        return energy[0][tariff][kind] - since;
    }

    /** Months between the clock's month and the encoded month (a month after the clock's is last year's). */
    public int monthsBack(int encoded) {
        LocalDateTime now = clockNow();
        int month = encoded & 0x1F;
        int yearsBack = encoded >> 5;
        int year = yearsBack > 0 ? now.getYear() - yearsBack
                : month <= now.getMonthValue() ? now.getYear() : now.getYear() - 1;
        return (now.getYear() - year) * 12 + now.getMonthValue() - month;
    }

    /** Tariff zones in memory: per month and day of week, 144 ten-minute slots of 4 bits (tariff − 1). */
    public static int zoneAddress(int month, int dayOfWeek) {
        return 0x2040 + (dayOfWeek - 1) * 72 + (month - 1) * 576;
    }

    /** Weekdays: tariff 1 from 07:00 to 23:00, else tariff 2; weekends: tariff 2 all day. */
    protected void fillTariffZones() {
        for (int month = 1; month <= 12; month++) {
            for (int dow = 1; dow <= 7; dow++) {
                for (int slot = 0; slot < 144; slot++) {
                    int level = dow <= 5 && slot >= 42 && slot < 138 ? 0 : 1;
                    int addr = zoneAddress(month, dow) + slot / 2;
                    memory[addr] = (byte) (slot % 2 == 0 ? (memory[addr] & 0x0F) | level << 4 : (memory[addr] & 0xF0) | level);
                }
            }
        }
    }

    /** The tariff (0-based) of the clock's slot in the tariff zones. */
    public int tariffNow() {
        LocalDateTime t = clockNow();
        int slot = t.getHour() * 6 + t.getMinute() / 10;
        int b = memory[zoneAddress(t.getMonthValue(), t.getDayOfWeek().getValue()) + slot / 2];
        return slot % 2 == 0 ? (b >> 4) & 0x0F : b & 0x0F;
    }

    /** Clock (as READ_TIME, without the season) and, at [6], the current tariff (0-based). */
    protected byte[] currentTariff() {
        return concat(Arrays.copyOf(readTime(), 6), new byte[]{(byte) tariffNow()});
    }

    // --- event logs ----------------------------------------------------------------------------

    /**
     * [log id][index] -> record index of the log (0 oldest): 7-byte time (binary second, minute, hour,
     * day of week, day, month, year % 100) and the body; an index without a record is seven zeros.
     */
    protected byte[] eventRecord(byte[] p) {
        if (p.length < 2) {
            return status(1);
        }
        byte[][] records = events[p[0] & 0xFF];
        int index = p[p.length - 1] & 0xFF;
        if (records == null || index >= records.length || records[index] == null) {
            return new byte[7];
        }
        return records[index].clone();
    }

    /** The time of a record as the log stores it. */
    public static byte[] eventTime(LocalDateTime t) {
        return new byte[]{(byte) t.getSecond(), (byte) t.getMinute(), (byte) t.getHour(), (byte) t.getDayOfWeek().getValue(),
                (byte) t.getDayOfMonth(), (byte) t.getMonthValue(), (byte) (t.getYear() % 100)};
    }

    /**
     * Ten records a day apart, the newest the day before the clock, for logs 0x01, 0x03, 0x05 (a
     * time pair: off, then on 5 minutes later), 0x04, 0x06 (a time) and 0x48 (reason, relay state,
     * counter); log 0x02 is empty.
     */
    protected void fillEventLogs() {
        LocalDateTime newest = clock.minusDays(1).withNano(0);
        for (int id : new int[]{0x01, 0x03, 0x04, 0x05, 0x06, 0x48}) {
            events[id] = new byte[10][];
            for (int i = 0; i < 10; i++) {
                LocalDateTime t = newest.minusDays(9 - i).minusMinutes(id);
                byte[] body;
                if (id == 0x04 || id == 0x06) {
                    body = new byte[0];
                } else if (id == 0x48) {
                    // reason: 0x01 off / 0x00 on by request; relay state (second byte of its code); counter
                    body = new byte[]{(byte) (i % 2), (byte) (i % 2), 0, 0, (byte) (i + 1)};
                } else {
                    body = eventTime(t.plusMinutes(5));
                }
                events[id][i] = concat(eventTime(t), body);
            }
        }
    }

    // --- load profile --------------------------------------------------------------------------

    public byte[] profileMemory(int memoryNumber) {
        fillProfiles();
        return memoryNumber == 8 ? profileMemory2 : profileMemory;
    }

    /** Bytes of one hour block: an 8-byte header and 60 / T records of 8 bytes. */
    public int blockSize() {
        return 8 + 8 * (60 / integrationTime);
    }

    /**
     * Hour blocks of the day before the clock and of the clock's day up to its hour, from address 0:
     * header [hour, day, month, year % 100, 0, T, 0, 0], records P+, P-, Q+, Q- (2 bytes each, high
     * byte first; bit 7 of the first byte marks a value not trusted). Profile 2 holds half the
     * values of profile 1.
     */
    protected synchronized void fillProfiles() {
        if (profilePointer >= 0) {
            return;
        }
        LocalDateTime now = clockNow();
        int address = 0;
        for (LocalDateTime hour = now.toLocalDate().minusDays(1).atStartOfDay(); !hour.isAfter(now.withMinute(0).withSecond(0).withNano(0)); hour = hour.plusHours(1)) {
            byte[] header = {(byte) hour.getHour(), (byte) hour.getDayOfMonth(), (byte) hour.getMonthValue(),
                    (byte) (hour.getYear() % 100), 0, (byte) integrationTime, 0, 0};
            System.arraycopy(header, 0, profileMemory, address, 8);
            System.arraycopy(header, 0, profileMemory2, address, 8);
            for (int r = 0; r < 60 / integrationTime; r++) {
                for (int k = 0; k < 4; k++) {
                    int value = 100 * (k + 1) + 10 * hour.getHour() + r;
                    int at = address + 8 + 8 * r + 2 * k;
                    profileMemory[at] = (byte) (value >> 8);
                    profileMemory[at + 1] = (byte) value;
                    profileMemory2[at] = (byte) ((value / 2) >> 8);
                    profileMemory2[at + 1] = (byte) (value / 2);
                }
            }
            address += blockSize();
        }
        profilePointer = address;
    }

    /** [profile] -> [flags (bit 7: memory wrapped), pointer high, pointer low]. */
    protected byte[] profilePointer(byte[] p) {
        fillProfiles();
        return new byte[]{0, (byte) (profilePointer >> 8), (byte) profilePointer};
    }

    /**
     * [profile][FF FF][FF][day][month][year % 100 (BCD)][FF][T] -> starts the search for the day's
     * first hour block; its result is read with READ_TASK_STATUS.
     */
    protected byte[] profileDateSearch(byte[] p) {
        if (readProtected) {
            return status(3);
        }
        if (p.length < 9) {
            return status(1);
        }
        fillProfiles();
        int day = unbcd(p[4]), month = unbcd(p[5]), year = unbcd(p[6]);
        byte[] mem = profileMemory(p[0] == 1 ? 8 : 3);
        taskState = 2;
        for (int a = 0; a < profilePointer; a += blockSize()) {
            if (mem[a + 1] == day && mem[a + 2] == month && mem[a + 3] == year) {
                taskState = 0;
                taskAddress = a;
                break;
            }
        }
        taskBusyReads = searchBusyReads;
        return status(0);
    }

    /** -> [state (0 done, 1 busy, 2 not found), address high, address low]. */
    protected byte[] taskStatus() {
        if (taskBusyReads > 0) {
            taskBusyReads--;
            return new byte[]{1, 0, 0};
        }
        return new byte[]{(byte) taskState, (byte) (taskAddress >> 8), (byte) taskAddress};
    }

    // ---------------------------------------------------------------------------------------
    // Host radio modem (frames with a 5-byte header starting 0xFC)

    /** List reads still to answer "busy" (STATE_08) in the current search. */
    private int searchBusy;

    protected byte[] respondModem(byte[] body) {
        CommandCode code = CommandCode.byFirstByte(body[0]);
        if (code == null) {
            return status(1);
        }
        byte[] params = Arrays.copyOfRange(body, Math.min(code.code.length, body.length), body.length);
        switch (code) {
            case RM_READ_VERSION_BY_HOST:
                return status(0);
            case RM_INIT_SEARCH:
                searchBusy = listBusyReads;
                return status(Math.min(15, Math.max(1, searchSeconds)) << 4);
            case RM_GET_LIST_FOUND:
                if (searchBusy > 0) {
                    searchBusy--;
                    return status(8);
                }
                // The count byte carries bit 7 so that a one-byte reply is not read as a status.
                return new byte[]{(byte) (0x80 | foundModems.size()), 0};
            case RM_GET_FOUND_BY_INDEX:
                return foundByIndex(params.length > 0 ? params[0] & 0xFF : 0);
            case RM_WRITE_LONG_NET_ADDR:
                longNetAddress = params;
                return status(0);
            case Q:
                channelOpen = Arrays.equals(params, password.getBytes(WIN1251));
                return status(channelOpen ? 0 : 3);
            default:
                // A meter request carried through the modem.
                return respondMeter(body);
        }
    }

    protected byte[] foundByIndex(int index) {
        if (index < 0 || index >= foundModems.size()) {
            return status(7);
        }
        return concat(new byte[]{(byte) index, 0}, foundModems.get(index), new byte[]{foundRssi.get(index).byteValue()});
    }

    // ---------------------------------------------------------------------------------------
    // TCP front

    /** Listens on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int startTcp(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "stand-in meter " + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    public synchronized void stopTcp() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /** Each new connection starts with the channel closed and is served on its own thread. */
    private void acceptLoop() {
        ServerSocket s = server;
        while (s != null && !s.isClosed()) {
            try {
                Socket socket = s.accept();
                synchronized (this) {
                    channelOpen = false;
                }
                Thread client = new Thread(() -> {
                    try (Socket open = socket) {
                        serve(open);
                    } catch (IOException e) {
                        // the client went away
                    }
                }, "stand-in meter client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                // the server socket was closed
            }
        }
    }

    /** Answers each whole frame with one write, or two when replyGapMs is set. */
    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            pending.write(buf, 0, n);
            byte[] reply = answer(pending.toByteArray());
            if (reply != null) {
                pending.reset();
                int first = replyGapMs > 0 ? reply.length / 2 : reply.length;
                if (reply.length > 0) {
                    out.write(reply, 0, first);
                    out.flush();
                }
                if (first < reply.length) {
                    try {
                        Thread.sleep(replyGapMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                    out.write(reply, first, reply.length - first);
                    out.flush();
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    public static byte[] status(int b) {
        return new byte[]{(byte) b};
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static boolean startsWith(byte[] frame, byte[] prefix) {
        return frame.length == prefix.length && Arrays.equals(frame, prefix);
    }

    private static boolean crcOk(byte[] frame) {
        byte[] crc = Crc16.crc16(Arrays.copyOf(frame, frame.length - 2));
        return crc[0] == frame[frame.length - 2] && crc[1] == frame[frame.length - 1];
    }
}
