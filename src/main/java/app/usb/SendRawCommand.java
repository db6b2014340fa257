/*
 * Each mode replaces BaseHandler.session with a channel-1 session over the shared USB transfer, so
 * later commands use the new header and password. Modes 0 and 1 then pass a one-frame command list
 * to the handler's sendCommands, which reports through the emitter.
 */
package app.usb;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.core.SingleEmitter;

import app.modem.core.BaseHandler;

import app.device.protocol.ProtocolSession;

import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import java.util.ArrayList;

/**
 * Installs a new serial session holding the header (prefix) and password. Then mode 0 asks for
 * the version, mode 1 starts a search, and any other mode only emits true.
 */
public final class SendRawCommand implements SingleOnSubscribe<Object> {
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
         // Throws NullPointerException when the handler's request queue is null.
         this.controller.pendingRequests.getClass();
         ProtocolSession versionSession = new ProtocolSession(UsbProtocolHandler.usbTransfer);
         versionSession.channelType = 1;
         versionSession.prefix = this.header;
         versionSession.password = this.password;
         BaseHandler.session = versionSession;
         commands = new ArrayList();
         code = CommandCode.RM_READ_VERSION_BY_HOST;
         commands.add(new FrameContext(code, code.code));
         this.controller.sendCommands(commands, emitter);
         break;
      case 1:
         this.controller.pendingRequests.getClass();
         ProtocolSession searchSession = new ProtocolSession(UsbProtocolHandler.usbTransfer);
         searchSession.channelType = 1;
         searchSession.prefix = this.header;
         searchSession.password = this.password;
         BaseHandler.session = searchSession;
         // The search counters and the static found-modem list are reset before RM_INIT_SEARCH
         // goes out, so this search starts from zero with an empty list.
         this.controller.foundCount = 0;
         this.controller.retryCount.set(0);
         UsbProtocolHandler.foundModems = new ArrayList();
         commands = new ArrayList();
         code = CommandCode.RM_INIT_SEARCH;
         commands.add(new FrameContext(code, code.code));
         this.controller.sendCommands(commands, emitter);
         break;
      default:
         this.controller.pendingRequests.getClass();
         ProtocolSession session = new ProtocolSession(UsbProtocolHandler.usbTransfer);
         session.channelType = 1;
         session.prefix = this.header;
         session.password = this.password;
         BaseHandler.session = session;
         // No frame is sent, and the Single succeeds as soon as the session is installed.
         emitter.onSuccess(true);
      }

   }
}
