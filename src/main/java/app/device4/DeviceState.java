package app.device4;

import app.model.DeviceType;
import app.model.DeviceVersionExecution;
import app.device.protocol.ProtocolSession;

/**
 * Holder that DeviceMessageHandler fills: deviceType holds a DeviceType, version holds DeviceVersionExecution, and
 * session holds the shared ProtocolSession.
 */
public final class DeviceState {
   public DeviceType deviceType;
   public DeviceVersionExecution version;
   public ProtocolSession session;
   public byte[] rawData;
   public byte[] name;
}
