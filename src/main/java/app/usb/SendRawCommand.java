package app.usb;

import reactive.EmitterSource;

import io.reactivex.rxjava3.core.SingleEmitter;

import handler.BaseHandler;

import app.db.schema.DeviceProtocol;

import app.device.protocol.ProtocolSession;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import usb.UsbSerialTransfer;

import java.util.ArrayList;

/**
 * Installs a new serial session holding the header (prefix) and password. Then mode 0 asks for
 * the version, mode 1 starts a search, and any other mode only emits true.
 */
public final class SendRawCommand implements EmitterSource {
   public final int mode;
   public final UsbProtocolHandler controller;
   public final byte[] header;
   public final byte[] password;

   public SendRawCommand(UsbProtocolHandler controller, byte[] header, byte[] password, int mode) {
      this.mode = mode;
      this.controller = controller;
      this.header = header;
      this.password = password;
   }

   @Override
   public final void subscribe(SingleEmitter<Object> emitter) {
      ArrayList commands;
      CommandCode code;
      switch(this.mode) {
      case 0:
         UsbSerialTransfer versionTransfer = UsbProtocolHandler.usbTransfer;
         UsbProtocolHandler versionController = this.controller;
         DeviceProtocol versionProtocol = versionController.pendingRequests;
         byte[] versionHeader = this.header;
         byte[] versionPassword = this.password;
         // getClass here only forces a null check on pendingRequests before the shared session is
         // replaced.
         versionProtocol.getClass();
         ProtocolSession versionSession = new ProtocolSession(versionTransfer);
         versionSession.channelType = 1;
         versionSession.prefix = versionHeader;
         versionSession.password = versionPassword;
         BaseHandler.session = versionSession;
         commands = new ArrayList();
         code = CommandCode.RM_READ_VERSION_BY_HOST;
         commands.add(new FrameContext(code, code.code));
         versionController.sendCommands(commands, emitter);
         break;
      case 1:
         UsbSerialTransfer searchTransfer = UsbProtocolHandler.usbTransfer;
         UsbProtocolHandler searchController = this.controller;
         DeviceProtocol searchProtocol = searchController.pendingRequests;
         byte[] searchHeader = this.header;
         byte[] searchPassword = this.password;
         searchProtocol.getClass();
         ProtocolSession searchSession = new ProtocolSession(searchTransfer);
         searchSession.channelType = 1;
         searchSession.prefix = searchHeader;
         searchSession.password = searchPassword;
         BaseHandler.session = searchSession;
         // A search restarts from zero found, zero retries and an empty record list, so the
         // results of an earlier search are dropped.
         searchController.foundCount = 0;
         searchController.retryCount.set(0);
         UsbProtocolHandler.foundModems = new ArrayList();
         commands = new ArrayList();
         code = CommandCode.RM_INIT_SEARCH;
         commands.add(new FrameContext(code, code.code));
         searchController.sendCommands(commands, emitter);
         break;
      default:
         UsbSerialTransfer transfer = UsbProtocolHandler.usbTransfer;
         DeviceProtocol protocol = this.controller.pendingRequests;
         byte[] header = this.header;
         byte[] password = this.password;
         protocol.getClass();
         ProtocolSession session = new ProtocolSession(transfer);
         session.channelType = 1;
         session.prefix = header;
         session.password = password;
         BaseHandler.session = session;
         // Nothing is sent; the caller gets true as soon as the session is set.
         emitter.onSuccess(true);
      }

   }
}
