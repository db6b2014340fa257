package header;

import java.util.Arrays;

/** Header of a load-profile hour block: [0] hour, [1] day, [2..4] month, year and flags, [5] integration time. */
public final class RecordHeader {
    public byte first, second, third, fourth, fifth;
    public byte interval;

    private byte[] bytes() {
        return new byte[]{first, second, third, fourth, fifth, interval};
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RecordHeader && Arrays.equals(((RecordHeader) other).bytes(), bytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes());
    }
}
