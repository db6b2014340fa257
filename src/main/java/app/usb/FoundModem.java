package app.usb;

/**
 * A radio modem found by the search: its 4-byte address and the signal level (RSSI) of its reply.
 */
public final class FoundModem {
   public final byte[] address;
   public final int rssi;

   public FoundModem(byte[] address, int rssi) {
      this.address = address;
      this.rssi = rssi;
   }
}
