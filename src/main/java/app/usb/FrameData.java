package app.usb;

/**
 * A byte buffer with a separate length; the valid bytes may be fewer than bytes.length.
 */
public final class FrameData {
   public final byte[] bytes;
   public final int length;

   public FrameData(byte[] bytes, int length) {
      this.bytes = bytes;
      this.length = length;
   }
}
