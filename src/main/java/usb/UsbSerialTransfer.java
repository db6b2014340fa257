/*
 * Holds serial port settings plus an open USB connection and port, and sends byte arrays in
 * packet-sized pieces. The write timeout is derived from the baud rate and the data length. The
 * chunk size comes from the port's read endpoint. The method returns the bytes it sent, in order.
 */
package usb;

import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class UsbSerialTransfer {
    public int baudRate;
    public int dataBits;
    public int stopBits;
    public int parity;
    public int writeTimeoutMs;
    public int responseTimeout;
    public int reRequestNumber;
    public int systemTimeout;
    public boolean alertSequence;
    public UsbDeviceConnection connection;
    public UsbSerialPort port;

    public final byte[] writeInChunks(byte[] data) throws IOException {
        // The timeout scales with length and inversely with baud rate, with a 50 ms floor. For
        // example, 100 bytes at 9600 baud gives 120 ms, while 10 bytes at 115200 baud gives 1 ms
        // and is raised to 50.
        this.writeTimeoutMs = (int) (9600.0D / this.baudRate * 1.2D * data.length);
        if (this.writeTimeoutMs < 50) {
            this.writeTimeoutMs = 50;
        }

        int chunkSize = this.port.getReadEndpoint().getMaxPacketSize();
        ByteArrayOutputStream fullTxBuffer = new ByteArrayOutputStream();
        if (data.length > chunkSize) {
            int bytesWritten = 0;
            int bytesLeft = data.length;

            int endOfRange;
            // Each pass writes the range from bytesWritten to endOfRange and then moves endOfRange
            // by one full chunk or by the remainder. For example, 100 bytes with a 64-byte chunk
            // writes 0–64 and then 64–100, leaving 0 bytes.
            for (endOfRange = chunkSize; bytesLeft > 0; bytesLeft = data.length - bytesWritten) {
                byte[] buffer = Arrays.copyOfRange(data, bytesWritten, endOfRange);
                this.port.write(buffer, this.writeTimeoutMs);
                bytesWritten = endOfRange;
                bytesLeft = data.length - bytesWritten;
                if (bytesLeft < chunkSize) {
                    endOfRange += bytesLeft;
                } else {
                    endOfRange += chunkSize;
                }

                fullTxBuffer.write(buffer);
            }
        } else {
            this.port.write(data, this.writeTimeoutMs);
            fullTxBuffer.write(data);
        }

        return fullTxBuffer.toByteArray();
    }
}
