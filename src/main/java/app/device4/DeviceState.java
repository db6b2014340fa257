package app.device4;

import app.model.Record;
import app.model.Settings;
import app.device.protocol.ProtocolSession;

/**
 * Holder that DeviceMessageHandler fills: deviceType holds a Record, version holds Settings, and
 * settings holds the shared ProtocolSession.
 */
public final class DeviceState {
   public Record deviceType;
   public Settings version;
   public ProtocolSession settings;
   public byte[] rawData;
   public byte[] name;
}
