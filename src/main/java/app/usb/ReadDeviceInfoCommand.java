/*
 * Installs a protocol session as BaseHandler.session, then asks the device for its serial number
 * and release date; the handler's sendCommands reports the result through the emitter. Mode 0
 * builds a serial session over the shared USB transfer, and any other mode builds a TCP session
 * over the shared TCP connection.
 */
package app.usb;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.core.SingleEmitter;

import app.modem.core.BaseHandler;

import app.device.protocol.ProtocolSession;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import java.util.ArrayList;

public final class ReadDeviceInfoCommand implements SingleOnSubscribe<Object> {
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
         // The getClass calls act as null checks: a null handler, a null request queue or, in this
         // mode, a null address throws NullPointerException here.
         this.controller.getClass();
         this.address.byteValue();
         this.controller.pendingRequests.getClass();
         ProtocolSession serialSession = new ProtocolSession(UsbProtocolHandler.usbTransfer);
         serialSession.channelType = 1;
         serialSession.address = this.address;
         serialSession.password = this.password;
         BaseHandler.session = serialSession;
         commands = new ArrayList();
         code = CommandCode.SERIAL_NUM_AND_DATE_RELEASE;
         // One frame carrying the command's own code is the whole request list.
         commands.add(new FrameContext(code, code.code));
         this.controller.sendCommands(commands, emitter);
         break;
      default:
         this.controller.getClass();
         this.controller.pendingRequests.getClass();
         ProtocolSession tcpSession = new ProtocolSession();
         // The TCP session retries 8 times and uses channel type 2, where the serial session uses
         // channel type 1.
         tcpSession.retryCount = 8;
         tcpSession.connection = UsbProtocolHandler.tcpConnection;
         tcpSession.channelType = 2;
         tcpSession.address = this.address;
         tcpSession.password = this.password;
         BaseHandler.session = tcpSession;
         commands = new ArrayList();
         code = CommandCode.SERIAL_NUM_AND_DATE_RELEASE;
         commands.add(new FrameContext(code, code.code));
         this.controller.sendCommands(commands, emitter);
      }

   }
}
