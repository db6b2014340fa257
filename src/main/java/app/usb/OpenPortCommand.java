package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;

import reactive.EmitterSource;

import io.reactivex.rxjava3.core.SingleEmitter;

import usb.UsbSerialTransfer;

/**
 * Opens the driver's port on a fresh USB connection, applies the line settings and publishes the
 * transfer as the shared statusInfo before emitting true.
 */
public final class OpenPortCommand implements EmitterSource {
   public final UsbProtocolHandler controller;
   public final boolean flowControl;
   public final int portIndex;
   public final int baudRate;
   public final int parity;
   public final int writeTimeout;
   public final int readTimeout;

   public OpenPortCommand(UsbProtocolHandler controller, int portIndex, boolean flowControl, int baudRate, int parity, int writeTimeout, int readTimeout) {
      this.controller = controller;
      this.portIndex = portIndex;
      this.flowControl = flowControl;
      this.baudRate = baudRate;
      this.parity = parity;
      this.writeTimeout = writeTimeout;
      this.readTimeout = readTimeout;
   }

   @Override
   public final void subscribe(SingleEmitter<Object> emitter) throws IOException {
      UsbProtocolHandler controller = this.controller;
      UsbSerialDriver driver = controller.driver;
      UsbSerialPort port = controller.port;
      UsbSerialTransfer transfer = new UsbSerialTransfer();
      UsbContext context = controller.usbContext;
      context.driver = driver;
      context.port = port;
      UsbDeviceConnection connection = ((UsbManager)context.usbManager).openDevice(driver.getDevice());
      transfer.connection = connection;
      transfer.port = port;
      transfer.writeBufferSize = this.portIndex;
      transfer.connected = this.flowControl;

      try {
         // If the second open also fails, the IOException propagates and statusInfo keeps its
         // previous value.
         port.open(connection);
      } catch (IOException e) {
         // close the port and open it once more
         transfer.port.close();
         transfer.port.open(transfer.connection);
      }

      transfer.baudRate = this.baudRate;
      transfer.dataBits = 8;
      transfer.stopBits = 1;
      transfer.parity = this.parity;
      transfer.flowControl = this.writeTimeout;
      transfer.readBufferSize = this.readTimeout;
      // The line is fixed at 8 data bits and 1 stop bit; only baud rate and parity come from the
      // caller.
      transfer.port.setParameters(transfer.baudRate, 8, 1, transfer.parity);
      UsbProtocolHandler.statusInfo = transfer;
      emitter.onSuccess(true);
   }
}
