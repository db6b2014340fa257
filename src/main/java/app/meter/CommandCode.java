/*
 * Enumerates one-byte codes that ReadSequence writes into each energy-array request, right after
 * the command code.
 */
package app.meter;

public enum CommandCode {
    
    ARRAY_00(new byte[]{ 0 }),
    ARRAY_01(new byte[]{ 1 }),
    ARRAY_02(new byte[]{ 2 }),
    ARRAY_03(new byte[]{ 3 }),
    ARRAY_04(new byte[]{ 4 }),
    ARRAY_05(new byte[]{ 5 }),
    ARRAY_06(new byte[]{ 6 }),
    ARRAY_10(new byte[]{ 16 }),
    ARRAY_81(new byte[]{ -127 }),
    ARRAY_82(new byte[]{ -126 }),
    ARRAY_83(new byte[]{ -125 }),
    ARRAY_84(new byte[]{ -124 }),
    ARRAY_85(new byte[]{ -123 }),
    ARRAY_86(new byte[]{ -122 }),
    ARRAY_FF(new byte[]{ -1 });
    
    /**
     * Each array holds exactly one byte, so a constant adds one byte to a request payload.
     */
    public final byte[] bytes;
    
    private CommandCode(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
