package app.usb;

import reactive.EmitterSource;

import io.reactivex.rxjava3.core.SingleEmitter;

import handler.BaseHandler;

import app.device.protocol.ProtocolSession;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import usb.TcpConnection;
import usb.UsbSerialTransfer;

import java.util.ArrayList;

/**
 * Replaces the shared BaseHandler session, then queues the serial-number request. Mode 0 uses the
 * USB serial transfer; any other mode uses the TCP connection.
 */
public final class ReadDeviceInfoCommand implements EmitterSource {
   public final int mode;
   public final UsbProtocolHandler controller;
   public final Byte address;
   public final byte[] password;

   public ReadDeviceInfoCommand(UsbProtocolHandler controller, Byte address, byte[] password, int mode) {
      this.mode = mode;
      this.controller = controller;
      this.address = address;
      this.password = password;
   }

   @Override
   public final void subscribe(SingleEmitter<Object> emitter) {
      ArrayList commands;
      CommandCode code;
      switch(this.mode) {
      case 0:
         UsbProtocolHandler serialController = this.controller;
         serialController.getClass();
         UsbSerialTransfer transfer = UsbProtocolHandler.usbTransfer;
         Byte serialAddress = this.address;
         byte[] serialPassword = this.password;
         // Unboxing here makes a null address fail before the session is replaced.
         serialAddress.byteValue();
         serialController.pendingRequests.getClass();
         // The new session becomes global state that later commands read.
         ProtocolSession serialSession = new ProtocolSession(transfer);
         serialSession.channelType = 1;
         serialSession.address = serialAddress;
         serialSession.password = serialPassword;
         BaseHandler.session = serialSession;
         commands = new ArrayList();
         code = CommandCode.SERIAL_NUM_AND_DATE_RELEASE;
         commands.add(new FrameContext(code, code.code));
         serialController.sendCommands(commands, emitter);
         break;
      default:
         UsbProtocolHandler tcpController = this.controller;
         tcpController.getClass();
         TcpConnection connection = UsbProtocolHandler.tcpConnection;
         Byte tcpAddress = this.address;
         byte[] tcpPassword = this.password;
         tcpController.pendingRequests.getClass();
         ProtocolSession tcpSession = new ProtocolSession();
         // TCP sessions get 8 retries and state 2, against state 1 on the serial path.
         tcpSession.retryCount = 8;
         tcpSession.connection = connection;
         tcpSession.channelType = 2;
         tcpSession.address = tcpAddress;
         tcpSession.password = tcpPassword;
         BaseHandler.session = tcpSession;
         commands = new ArrayList();
         code = CommandCode.SERIAL_NUM_AND_DATE_RELEASE;
         commands.add(new FrameContext(code, code.code));
         tcpController.sendCommands(commands, emitter);
      }

   }
}
