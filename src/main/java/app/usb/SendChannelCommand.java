/*
 * Saves the current session's connection settings for a device as a database record, then emits
 * true. The channel type gives the stored connection name, while its ordinal from ChannelType
 * picks which session fields are copied. These are either the TCP connection's host, port, timeout
 * and retries, or the serial transport's line settings, timeouts and alert sequence.
 */
package app.usb;

import dao.DeviceConnectionSettingsDao;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.core.SingleEmitter;

import app.modem.core.BaseHandler;

import channel.ChannelType;

import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;

import records.CommandRecord;

import java.util.ArrayList;

public final class SendChannelCommand implements SingleOnSubscribe<Object> {
   public final int channelType;
   public final UsbProtocolHandler controller;
   public final String label;

   public SendChannelCommand(UsbProtocolHandler controller, int channelType, String label) {
      this.controller = controller;
      this.channelType = channelType;
      this.label = label;
   }

   @Override
   public final void subscribe(SingleEmitter<Object> emitter) {
      // Throws NullPointerException if the handler is null, before anything is read.
      controller.getClass();
      int ordinal = ChannelType.ordinalOf(this.channelType);
      DeviceConnectionSettingsDao sender = controller.database.getDeviceConnectionSettingsDao();
      String tcpName = "TCP";
      String channelName;
      // Only types 1 to 4 have a name; any other type throws NullPointerException before anything
      // is stored.
      switch(this.channelType) {
      case 1:
         channelName = "RS_485";
         break;
      case 2:
         channelName = tcpName;
         break;
      case 3:
         channelName = "OID";
         break;
      case 4:
         channelName = "RADIO_MODEM";
         break;
      default:
         throw null;
      }

      DeviceEntity deviceInfo;
      ConnectionSettingsEntity settings;
      // Ordinal 1 takes the TCP branch, and ordinals 0, 2 and 3 reach the serial branch below. Any
      // other ordinal returns without calling the emitter, so the Single never signals.
      if (ordinal != 0) {
         if (ordinal == 1) {
            // The record pairs device data from buildDeviceInfo with settings stamped with the
            // current time in milliseconds.
            deviceInfo = UsbProtocolHandler.buildDeviceInfo();
            settings = new ConnectionSettingsEntity();
            settings.serialNum = BaseHandler.session.serialNumber;
            settings.connectionType = channelName;
            settings.dateTime = System.currentTimeMillis();
            settings.ipOrDomain = BaseHandler.session.connection.host;
            settings.port = BaseHandler.session.connection.port;
            settings.waitingResponseTimeTcp = BaseHandler.session.connection.responseTimeout;
            settings.reRequestNumber = BaseHandler.session.connection.retryCount;
            settings.comment = label;
            (new ArrayList()).add(settings);
            CommandRecord tcpRecord = new CommandRecord();
            tcpRecord.device = deviceInfo;
            tcpRecord.settings = settings;
            // Success is emitted only after the insert returns, so an exception thrown by the
            // insert reaches the subscriber as an error.
            sender.insert(tcpRecord);
            emitter.onSuccess(true);
            return;
         }

         if (ordinal != 2 && ordinal != 3) {
            return;
         }
      }

      deviceInfo = UsbProtocolHandler.buildDeviceInfo();
      settings = new ConnectionSettingsEntity();
      settings.serialNum = BaseHandler.session.serialNumber;
      settings.connectionType = channelName;
      settings.dateTime = System.currentTimeMillis();
      // The serial branch reads the session's transport, and a null transport throws
      // NullPointerException before the insert.
      settings.baudRate = BaseHandler.session.transport.baudRate;
      settings.parity = BaseHandler.session.transport.parity;
      settings.waitingResponseTimeUsb = BaseHandler.session.transport.responseTimeout;
      settings.systemTimeOut = BaseHandler.session.transport.systemTimeout;
      settings.reRequestNumber = BaseHandler.session.transport.reRequestNumber;
      settings.alertSequence = BaseHandler.session.transport.alertSequence;
      settings.dataBit = BaseHandler.session.transport.dataBits;
      settings.stopBit = BaseHandler.session.transport.stopBits;
      settings.comment = label;
      (new ArrayList()).add(settings);
      CommandRecord serialRecord = new CommandRecord();
      serialRecord.device = deviceInfo;
      serialRecord.settings = settings;
      sender.insert(serialRecord);
      emitter.onSuccess(true);
   }
}
