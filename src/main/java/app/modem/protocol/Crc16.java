package app.modem.protocol;

import app.parse.ParseException;

/**
 * CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) of a frame, low byte first, as
 * appended to every request and checked on every reply.
 */
public final class Crc16 {

    private Crc16() {
    }

    public static byte[] crc16(byte[] data) {
        return crc16(data, data.length);
    }

    public static byte[] crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }

    /** Throws when the last two bytes are not the CRC of the bytes before them. */
    public static void verify(byte[] frame) throws ParseException {
        if (frame.length < 3) {
            throw new ParseException("Короткий ответ");
        }
        byte[] crc = crc16(frame, frame.length - 2);
        if (crc[0] != frame[frame.length - 2] || crc[1] != frame[frame.length - 1]) {
            throw new ParseException("Ошибка контрольной суммы");
        }
    }
}
