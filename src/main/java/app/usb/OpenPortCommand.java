/*
 * Runs as the body of an RxJava Single. It reads the driver and port held by the handler, records
 * them on the handler's UsbContext, opens a device connection and the port, and sets the line
 * parameters. It then stores the transfer in a static field that later sessions read.
 */
package app.usb;

import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.core.SingleEmitter;

import usb.UsbSerialTransfer;

/**
 * Opens the driver's port on a fresh USB connection, applies the line settings and publishes the
 * transfer as the shared usbTransfer before emitting true.
 */
public final class OpenPortCommand implements SingleOnSubscribe<Object> {
   public final UsbProtocolHandler controller;
   public final boolean alertSequence;
   public final int reRequestNumber;
   /**
    * These settings are copied onto the transfer, and baud rate and parity also go to
    * setParameters.
    */
   public final int baudRate;
   public final int parity;
   public final int responseTimeout;
   public final int systemTimeout;

   public OpenPortCommand(UsbProtocolHandler controller, int reRequestNumber, boolean alertSequence, int baudRate, int parity, int responseTimeout, int systemTimeout) {
      this.controller = controller;
      this.reRequestNumber = reRequestNumber;
      this.alertSequence = alertSequence;
      this.baudRate = baudRate;
      this.parity = parity;
      this.responseTimeout = responseTimeout;
      this.systemTimeout = systemTimeout;
   }

   @Override
   public final void subscribe(SingleEmitter<Object> emitter) throws IOException {
      UsbProtocolHandler controller = this.controller;
      UsbSerialDriver driver = controller.driver;
      UsbSerialPort port = controller.port;
      UsbSerialTransfer transfer = new UsbSerialTransfer();
      // The driver and port are stored on the shared context before opening, so they stay set even
      // if opening fails.
      UsbContext context = controller.usbContext;
      context.driver = driver;
      context.port = port;
      UsbDeviceConnection connection = context.usbManager.openDevice(driver.getDevice());
      transfer.connection = connection;
      transfer.port = port;
      transfer.reRequestNumber = this.reRequestNumber;
      transfer.alertSequence = this.alertSequence;

      try {
         // If the second open also fails, the IOException propagates and usbTransfer keeps its
         // previous value.
         port.open(connection);
      } catch (IOException e) {
         // close the port and open it once more
         transfer.port.close();
         transfer.port.open(transfer.connection);
      }

      // Data bits and stop bits are fixed at 8 and 1; only baud rate and parity come from the
      // caller.
      transfer.baudRate = this.baudRate;
      transfer.dataBits = 8;
      transfer.stopBits = 1;
      transfer.parity = this.parity;
      transfer.responseTimeout = this.responseTimeout;
      transfer.systemTimeout = this.systemTimeout;
      transfer.port.setParameters(transfer.baudRate, 8, 1, transfer.parity);
      // Publication happens after setParameters, so a parameter error also leaves the earlier
      // transfer in place.
      UsbProtocolHandler.usbTransfer = transfer;
      emitter.onSuccess(true);
   }
}
