/*
 * Handles device replies that identify the device. Version-of-execution bytes are used as a
 * database key to load the device settings, then the device type. The results go into the shared
 * BaseHandler.session and into the DeviceState passed to emit. Ordinal 18 goes to processFrame,
 * and every other unhandled command goes to super.handle. handle reads state without checking it,
 * so state must be set before any reply arrives.
 */
package app.device4;

import dao.DeviceTypeDao;
import dao.DeviceVersionExecutionDao;
import app.modem.core.BaseHandler;
import info.DeviceInfo;
import app.model.DeviceType;
import app.model.DeviceVersionExecution;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ru.quaririx.monitor.domain.database.AppDatabase;

/**
 * Dispatches responses on the ordinal of execution.command. Each case emits either the failure
 * status or the updated state through emit.
 */
public final class DeviceMessageHandler extends BaseHandler {
   /**
    * Case 3 stores rawData here, and cases 4 and 5 read byte 1 of it, so a successful case 3 reply
    * must come before either of them.
    */
   public DeviceState state;

   @Override
   public final void handle(FrameContext execution, Object context) throws IOException, InterruptedException {
      switch (execution.command.ordinal()) {
         case 3: {
            // Only status ordinal 0 goes on to process the data. Any other status state is emitted
            // in place of the device state.
            if (execution.status.state.ordinal() != 0) {
               emit(context, execution.status.state);
            } else {
               // The reply is kept even when no version is known yet, so later replies can still
               // use its byte 1.
               this.state.rawData = execution.data;
               // With no stored session version, this reply emits nothing.
               if (BaseHandler.session.version != null) {
                  byte[] payload = BaseHandler.session.version;
                  DeviceInfo info = this.loadDeviceInfo(payload);
                  this.applyDeviceInfo(payload, info);
                  emit(context, this.state);
               }
            }
            break;
         }
         case 5: {
            if (execution.status.state.ordinal() != 0) {
               emit(context, execution.status.state);
            } else {
               // The key is bytes 3 to 5 of this reply plus byte 1 of rawData, four bytes in all.
               // For example, reply bytes 3 to 5 of [a, b, c] and rawData[1] = d give the key [a,
               // b, c, d]. copyOfRange pads with zeros when the reply is shorter than 6 bytes.
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               buffer.write(Arrays.copyOfRange(execution.data, 3, 6));
               buffer.write(Arrays.copyOfRange(this.state.rawData, 1, 2));
               // The same bytes serve as the database key and as the version stored in the
               // session.
               this.applyDeviceInfo(buffer.toByteArray(), this.loadDeviceInfo(buffer.toByteArray()));
               emit(context, this.state);
            }
            break;
         }
         case 4: {
            if (execution.status.state.ordinal() != 0) {
               emit(context, execution.status.state);
            } else if (execution.data[2] != -16) {
               // Here the whole reply comes first, followed by byte 1 of rawData.
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               buffer.write(execution.data);
               buffer.write(Arrays.copyOfRange(this.state.rawData, 1, 2));
               this.applyDeviceInfo(buffer.toByteArray(), this.loadDeviceInfo(buffer.toByteArray()));
               emit(context, this.state);
            } else {
               // A value of -16 at index 2 makes the handler request the extended format
               ArrayList<FrameContext> executionList = new ArrayList<>();
               CommandCode command = CommandCode.READ_VERSION_OF_EXECUTION_EXTENDED_FORMAT;
               // A single FrameContext, built from the command and its own code, is sent. Nothing
               // is emitted for this reply.
               executionList.add(new FrameContext(command, command.code));
               this.sendCommands(executionList, context);
            }
            break;
         }
         case 7: {
            // Unlike the other cases, success here only stores the name and emits nothing.
            if (execution.status.state.ordinal() == 0) {
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();

               // The name ends at the first zero byte or at the end of the data
               for (int index = 0; index < execution.data.length && execution.data[index] != 0; index++) {
                  // For example, data [0x41, 0x42, 0, 0x43] gives the name [0x41, 0x42], and a
                  // leading zero gives an empty name.
                  buffer.write(execution.data[index]);
               }

               this.state.name = buffer.toByteArray();
            } else {
               emit(context, execution.status.state);
            }
            break;
         }
         default:
            if (execution.command.ordinal() == 18) {
               processFrame(execution, context);
            } else {
               super.handle(execution, context);
            }
      }
   }

   /**
    * Looks up the settings row whose key equals the version bytes, then the type row matching the
    * settings' type id and sub-id, and returns both in a DeviceInfo. Throws IllegalStateException
    * when no settings row matches.
    */
   public final DeviceInfo loadDeviceInfo(byte[] deviceVersion) {
      DeviceInfo nfo = new DeviceInfo();
      DeviceVersionExecutionDao versionDao = this.database.getDeviceVersionExecutionDao();
      // The argument count passed to acquire is 1. The query is released in the finally below,
      // after the cursor is closed.
      RoomSQLiteQuery versionQuery = RoomSQLiteQuery.acquire("SELECT * FROM device_version_execution WHERE `key` = ?", 1);
      // A null version binds SQL NULL. `key` = NULL matches no row, so this case ends in the
      // exception below.
      if (deviceVersion == null) {
         versionQuery.bindNull(1);
      } else {
         versionQuery.bindBlob(1, deviceVersion);
      }
      AppDatabase versionDb = versionDao.database;
      versionDb.assertNotSuspendingTransaction();
      versionDb.beginTransaction();
      DeviceVersionExecution info;
      try {
         Cursor cursor = DBUtil.query(versionDb, versionQuery, false, null);
         try {
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int versionExecutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version_execution");
            int activeClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active_energy_accuracy_class");
            int reactiveClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactive_energy_accuracy_class");
            int voltageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nominal_voltage");
            int ampereIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nominal_ampere");
            int directionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num_directions");
            int constantIndex = CursorUtil.getColumnIndexOrThrow(cursor, "constant");
            int backupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backup_power_source");
            int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_type_id");
            int typeSubIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_type_sub_id");
            // Only the first matching row is read. Any further rows are ignored.
            if (cursor.moveToFirst()) {
               info = new DeviceVersionExecution();
               if (!cursor.isNull(keyIndex)) {
                  cursor.getBlob(keyIndex);
               }
               info.versionExecution = cursor.isNull(versionExecutionIndex) ? null : Integer.valueOf(cursor.getInt(versionExecutionIndex));
               info.activeEnergyAccuracyClass = cursor.isNull(activeClassIndex) ? null : cursor.getString(activeClassIndex);
               info.reactiveEnergyAccuracyClass = cursor.isNull(reactiveClassIndex) ? null : cursor.getString(reactiveClassIndex);
               info.nominalVoltage = cursor.isNull(voltageIndex) ? null : cursor.getString(voltageIndex);
               info.nominalAmpere = cursor.isNull(ampereIndex) ? null : cursor.getString(ampereIndex);
               info.numDirections = cursor.isNull(directionsIndex) ? null : cursor.getString(directionsIndex);
               info.constant = cursor.isNull(constantIndex) ? null : Integer.valueOf(cursor.getInt(constantIndex));
               Integer backupPowerSource = cursor.isNull(backupIndex) ? null : Integer.valueOf(cursor.getInt(backupIndex));
               // The column holds an integer: NULL stays null, 0 becomes false, and any other
               // value becomes true.
               info.backupPowerSource = backupPowerSource == null ? null : Boolean.valueOf(backupPowerSource.intValue() != 0);
               info.deviceTypeId = cursor.isNull(typeIdIndex) ? null : Integer.valueOf(cursor.getInt(typeIdIndex));
               info.deviceTypeSubId = cursor.isNull(typeSubIdIndex) ? null : Integer.valueOf(cursor.getInt(typeSubIdIndex));
            } else {
               info = null;
            }
            // Marked successful only when reading ends without an exception; the outer finally
            // ends the transaction on every path.
            versionDb.setTransactionSuccessful();
         } finally {
            cursor.close();
            versionQuery.release();
         }
      } finally {
         versionDb.endTransaction();
      }
      // This exception is thrown only after the cursor is closed and the transaction has ended.
      if (info == null) {
         throw new IllegalStateException("Нет информации об устройстве");
      }
      // Both type ids must be present in the settings row. Unboxing a null Integer here throws
      // NullPointerException.
      int deviceTypeId = info.deviceTypeId;
      int deviceTypeSubId = info.deviceTypeSubId;
      DeviceTypeDao typeDao = this.database.getDeviceTypeDao();
      RoomSQLiteQuery typeQuery = RoomSQLiteQuery.acquire("SELECT * FROM device_type WHERE id = ? AND sub_id = ?", 2);
      typeQuery.bindLong(1, deviceTypeId);
      typeQuery.bindLong(2, deviceTypeSubId);
      AppDatabase typeDb = typeDao.database;
      // This query runs outside the transaction used for the version query.
      typeDb.assertNotSuspendingTransaction();
      Cursor typeCursor = DBUtil.query(typeDb, typeQuery, false, null);
      DeviceType type;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(typeCursor, "id");
         int subIdIndex = CursorUtil.getColumnIndexOrThrow(typeCursor, "sub_id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(typeCursor, "name");
         int tariffIndex = CursorUtil.getColumnIndexOrThrow(typeCursor, "num_tariff");
         int maskIndex = CursorUtil.getColumnIndexOrThrow(typeCursor, "energy_response_data_mask");
         int imageIndex = CursorUtil.getColumnIndexOrThrow(typeCursor, "image");
         if (typeCursor.moveToFirst()) {
            type = new DeviceType();
            type.id = typeCursor.getInt(idIndex);
            type.subId = typeCursor.getInt(subIdIndex);
            type.name = typeCursor.isNull(nameIndex) ? null : typeCursor.getString(nameIndex);
            type.numTariff = typeCursor.isNull(tariffIndex) ? null : Integer.valueOf(typeCursor.getInt(tariffIndex));
            // The mask is read as a short and narrowed to a byte, which keeps its low eight bits.
            // For example, 0x1FF becomes (byte) 0xFF, which is -1.
            type.energyResponseDataMask = typeCursor.isNull(maskIndex) ? null : Byte.valueOf((byte) typeCursor.getShort(maskIndex));
            type.image = !typeCursor.isNull(imageIndex) ? typeCursor.getBlob(imageIndex) : null;
         } else {
            // With no matching type, record is null, and applyDeviceInfo then fails on
            // record.count.
            type = null;
         }
      } finally {
         typeCursor.close();
         typeQuery.release();
      }
      nfo.settings = info;
      nfo.record = type;
      return nfo;
   }

   /**
    * Writes the version bytes, the type's numTariff and the settings' constant into the shared
    * session, then points state at the type, the settings and that session. deviceInfo.record and
    * deviceInfo.settings must both be non-null, because a field is read from each.
    */
   public final void applyDeviceInfo(byte[] deviceVersion, DeviceInfo deviceInfo) {
      BaseHandler.session.version = deviceVersion;
      BaseHandler.session.retryCount = deviceInfo.record.numTariff;
      BaseHandler.session.checkCode = deviceInfo.settings.constant;
      this.state.deviceType = deviceInfo.record;
      this.state.version = deviceInfo.settings;
      this.state.session = BaseHandler.session;
   }

   public DeviceMessageHandler(Context context) {
      super(context);
   }
}
