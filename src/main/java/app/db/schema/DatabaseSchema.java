/*
 * Defines and checks the SQLite schema for eight data tables plus room_master_table: devices,
 * their connection settings, device types, version data, event logs, event log groups, status
 * words, and the link between device types and event logs. createAllTables runs one CREATE TABLE
 * IF NOT EXISTS statement per table and then stores a schema identity hash. validateMigration
 * rebuilds the expected layout of each table as Room TableInfo objects and compares it with the
 * layout read back from the live database. The SQL in one method and the TableInfo blocks in the
 * other must agree on columns, types, nullability, primary key order and foreign keys, or
 * validation fails for that table.
 */
package app.db.schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Keeps the AppDatabase_Impl passed to the constructor, while the two static schema routines work
 * only through the SupportSQLiteDatabase they are given.
 */
public final class DatabaseSchema {
  public final AppDatabase_Impl database;

  public DatabaseSchema(AppDatabase_Impl impl) {
    this.database = impl;
  }

  // Creates every table and records the schema identity hash in the Room master table.
  public static void createAllTables(SupportSQLiteDatabase database) {
    // IF NOT EXISTS leaves an existing device table untouched even if its layout differs, so such
    // a difference is caught only by validateMigration. serial_num is a BLOB primary key, so
    // devices are keyed by raw bytes, and every other column may be NULL.
    database.execSQL("CREATE TABLE IF NOT EXISTS `device` (`serial_num` BLOB NOT NULL, `name` TEXT, `short_net_addr` INTEGER, `long_net_addr` BLOB, `password` BLOB, PRIMARY KEY(`serial_num`))");
    // The composite key allows one settings row per device per connection type. For example, one
    // serial with two connection types gives two rows, and inserting the same pair again
    // conflicts. ON DELETE CASCADE removes a device's settings rows when the device row is
    // deleted, provided SQLite foreign key enforcement is on for the connection.
    database.execSQL("CREATE TABLE IF NOT EXISTS `device_connection_settings` (`device_serial_num` BLOB NOT NULL, `device_connection_type` TEXT NOT NULL, `date_time` INTEGER NOT NULL, `ip_or_domain` TEXT, `port` INTEGER, `waiting_response_time_tcp` INTEGER, `baud_rate` INTEGER, `parity` INTEGER, `waiting_response_time_usb` INTEGER, `system_time_out` INTEGER, `re_request_number` INTEGER, `alert_sequence` INTEGER, `data_bit` INTEGER, `stop_bit` INTEGER, `comment` TEXT, PRIMARY KEY(`device_serial_num`, `device_connection_type`), FOREIGN KEY(`device_serial_num`) REFERENCES `device`(`serial_num`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // This table references device_type, which is only created by the next statement. SQLite
    // accepts this because it checks foreign keys when rows change, not at CREATE time, so the
    // statement order need not follow dependencies. Both referencing columns are nullable, and a
    // row with NULL in either one is not checked against device_type.
    database.execSQL("CREATE TABLE IF NOT EXISTS `device_version_execution` (`key` BLOB NOT NULL, `version_execution` INTEGER, `active_energy_accuracy_class` TEXT, `reactive_energy_accuracy_class` TEXT, `nominal_voltage` TEXT, `nominal_ampere` TEXT, `num_directions` TEXT, `constant` INTEGER, `backup_power_source` INTEGER, `device_type_id` INTEGER, `device_type_sub_id` INTEGER, PRIMARY KEY(`key`), FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    // The pair (id, sub_id) is the key that device_version_execution, device_type_event_log and
    // status_word all reference with two-column foreign keys.
    database.execSQL("CREATE TABLE IF NOT EXISTS `device_type` (`id` INTEGER NOT NULL, `sub_id` INTEGER NOT NULL, `name` TEXT, `num_tariff` INTEGER, `energy_response_data_mask` INTEGER, `image` BLOB, PRIMARY KEY(`id`, `sub_id`))");
    // The primary key order is device_type_id, device_type_sub_id, event_log_id. That order lets a
    // given event log be linked to a given device type at most once, and it must match the key
    // positions 1, 2 and 3 in the validation block.
    database.execSQL("CREATE TABLE IF NOT EXISTS `device_type_event_log` (`event_log_id` BLOB NOT NULL, `device_type_id` INTEGER NOT NULL, `device_type_sub_id` INTEGER NOT NULL, PRIMARY KEY(`device_type_id`, `device_type_sub_id`, `event_log_id`), FOREIGN KEY(`event_log_id`) REFERENCES `event_log`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    // event_log_group_id is NOT NULL, so every event log must name a group that exists in
    // event_log_group, the table created on the next line.
    database.execSQL("CREATE TABLE IF NOT EXISTS `event_log` (`id` BLOB NOT NULL, `event_log_group_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `max_num_records` INTEGER NOT NULL, `strategy_type` INTEGER NOT NULL, `strategy_body_by_data_struct` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`event_log_group_id`) REFERENCES `event_log_group`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    database.execSQL("CREATE TABLE IF NOT EXISTS `event_log_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // id is unique only together with the device type pair, so the same status word id may appear
    // once for each device type.
    database.execSQL("CREATE TABLE IF NOT EXISTS `status_word` (`id` INTEGER NOT NULL, `device_type_id` INTEGER NOT NULL, `device_type_sub_id` INTEGER NOT NULL, `description` TEXT, `fix_description` TEXT, PRIMARY KEY(`id`, `device_type_id`, `device_type_sub_id`), FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    // This is Room's bookkeeping table, and it is created after the data tables.
    database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // The fixed id 42 is the primary key, so INSERT OR REPLACE overwrites the same row on every
    // run and the table never holds a second hash.
    database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ca5442ed0f7ee4652325e9f4eac096d6')");
  }

  // Compares each table's expected layout with the one read from the database; the first mismatch is reported.
  public static RoomOpenHelper.ValidationResult validateMigration(SupportSQLiteDatabase database) {
    // Each Column is built from the name, the declared type, the notNull flag, the 1-based
    // position in the primary key (0 when the column is outside it) and a null default value. The
    // map is keyed by column name, so the order of the put calls does not matter.
    HashMap deviceColumns = new HashMap(5);
    deviceColumns.put("serial_num", new TableInfo.Column("serial_num", "BLOB", true, 1, null, 1));
    deviceColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
    deviceColumns.put("short_net_addr", new TableInfo.Column("short_net_addr", "INTEGER", false, 0, null, 1));
    deviceColumns.put("long_net_addr", new TableInfo.Column("long_net_addr", "BLOB", false, 0, null, 1));
    deviceColumns.put("password", new TableInfo.Column("password", "BLOB", false, 0, null, 1));
    // Empty sets state that the device table is expected to have no foreign keys and no indices.
    HashSet deviceForeignKeys = new HashSet(0);
    HashSet deviceIndices = new HashSet(0);
    TableInfo deviceExpected = new TableInfo("device", deviceColumns, deviceForeignKeys, deviceIndices);
    // TableInfo.read queries the live database for the table's columns, foreign keys and indices,
    // so the comparison below is made against what is really on disk.
    TableInfo deviceFound = TableInfo.read(database, "device");
    // A mismatch returns at once, so the tables checked later are not examined and only the first
    // bad table is reported. The message names the table and its entity class and prints both
    // layouts to show the difference.
    if (!deviceExpected.equals(deviceFound)) return new RoomOpenHelper.ValidationResult(false, "device(ru.quaririx.monitor.domain.database.entity.DeviceDb).\n Expected:\n" + deviceExpected + "\n Found:\n" + deviceFound);
    HashMap connectionSettingsColumns = new HashMap(15);
    connectionSettingsColumns.put("device_serial_num", new TableInfo.Column("device_serial_num", "BLOB", true, 1, null, 1));
    // Key position 2 reflects this column's place after device_serial_num in PRIMARY
    // KEY(`device_serial_num`, `device_connection_type`).
    connectionSettingsColumns.put("device_connection_type", new TableInfo.Column("device_connection_type", "TEXT", true, 2, null, 1));
    // date_time is NOT NULL but outside the key, so notNull is true while the key position is 0.
    connectionSettingsColumns.put("date_time", new TableInfo.Column("date_time", "INTEGER", true, 0, null, 1));
    connectionSettingsColumns.put("ip_or_domain", new TableInfo.Column("ip_or_domain", "TEXT", false, 0, null, 1));
    connectionSettingsColumns.put("port", new TableInfo.Column("port", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("waiting_response_time_tcp", new TableInfo.Column("waiting_response_time_tcp", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("baud_rate", new TableInfo.Column("baud_rate", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("parity", new TableInfo.Column("parity", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("waiting_response_time_usb", new TableInfo.Column("waiting_response_time_usb", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("system_time_out", new TableInfo.Column("system_time_out", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("re_request_number", new TableInfo.Column("re_request_number", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("alert_sequence", new TableInfo.Column("alert_sequence", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("data_bit", new TableInfo.Column("data_bit", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("stop_bit", new TableInfo.Column("stop_bit", "INTEGER", false, 0, null, 1));
    connectionSettingsColumns.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
    HashSet connectionSettingsForeignKeys = new HashSet(1);
    // ForeignKey takes the referenced table, then onDelete, then onUpdate, then the local and
    // referenced column lists. "CASCADE", "NO ACTION" therefore mirrors ON DELETE CASCADE ON
    // UPDATE NO ACTION in the SQL, and swapping the two would make validation fail.
    connectionSettingsForeignKeys.add(new TableInfo.ForeignKey("device", "CASCADE", "NO ACTION", Arrays.asList("device_serial_num"), Arrays.asList("serial_num")));
    HashSet connectionSettingsIndices = new HashSet(0);
    TableInfo connectionSettingsExpected = new TableInfo("device_connection_settings", connectionSettingsColumns, connectionSettingsForeignKeys, connectionSettingsIndices);
    TableInfo connectionSettingsFound = TableInfo.read(database, "device_connection_settings");
    // The check is reached only when device matched, and a failure here names the connection
    // settings entity in the message.
    if (!connectionSettingsExpected.equals(connectionSettingsFound)) return new RoomOpenHelper.ValidationResult(false, "device_connection_settings(ru.quaririx.monitor.domain.database.entity.DeviceConnectionSettingsDb).\n Expected:\n" + connectionSettingsExpected + "\n Found:\n" + connectionSettingsFound);
    HashMap versionExecutionColumns = new HashMap(11);
    versionExecutionColumns.put("key", new TableInfo.Column("key", "BLOB", true, 1, null, 1));
    versionExecutionColumns.put("version_execution", new TableInfo.Column("version_execution", "INTEGER", false, 0, null, 1));
    versionExecutionColumns.put("active_energy_accuracy_class", new TableInfo.Column("active_energy_accuracy_class", "TEXT", false, 0, null, 1));
    versionExecutionColumns.put("reactive_energy_accuracy_class", new TableInfo.Column("reactive_energy_accuracy_class", "TEXT", false, 0, null, 1));
    versionExecutionColumns.put("nominal_voltage", new TableInfo.Column("nominal_voltage", "TEXT", false, 0, null, 1));
    versionExecutionColumns.put("nominal_ampere", new TableInfo.Column("nominal_ampere", "TEXT", false, 0, null, 1));
    versionExecutionColumns.put("num_directions", new TableInfo.Column("num_directions", "TEXT", false, 0, null, 1));
    versionExecutionColumns.put("constant", new TableInfo.Column("constant", "INTEGER", false, 0, null, 1));
    versionExecutionColumns.put("backup_power_source", new TableInfo.Column("backup_power_source", "INTEGER", false, 0, null, 1));
    versionExecutionColumns.put("device_type_id", new TableInfo.Column("device_type_id", "INTEGER", false, 0, null, 1));
    versionExecutionColumns.put("device_type_sub_id", new TableInfo.Column("device_type_sub_id", "INTEGER", false, 0, null, 1));
    HashSet versionExecutionForeignKeys = new HashSet(1);
    // The two column lists pair up by position: device_type_id refers to id and device_type_sub_id
    // refers to sub_id, in the same order as the SQL clause.
    versionExecutionForeignKeys.add(new TableInfo.ForeignKey("device_type", "NO ACTION", "NO ACTION", Arrays.asList("device_type_id", "device_type_sub_id"), Arrays.asList("id", "sub_id")));
    HashSet versionExecutionIndices = new HashSet(0);
    TableInfo versionExecutionExpected = new TableInfo("device_version_execution", versionExecutionColumns, versionExecutionForeignKeys, versionExecutionIndices);
    TableInfo versionExecutionFound = TableInfo.read(database, "device_version_execution");
    if (!versionExecutionExpected.equals(versionExecutionFound)) return new RoomOpenHelper.ValidationResult(false, "device_version_execution(ru.quaririx.monitor.domain.database.entity.DeviceVersionExecutionDb).\n Expected:\n" + versionExecutionExpected + "\n Found:\n" + versionExecutionFound);
    HashMap deviceTypeColumns = new HashMap(6);
    // Key positions 1 and 2 on id and sub_id match PRIMARY KEY(`id`, `sub_id`), and a reversed key
    // in the database would fail the comparison.
    deviceTypeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    deviceTypeColumns.put("sub_id", new TableInfo.Column("sub_id", "INTEGER", true, 2, null, 1));
    deviceTypeColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
    deviceTypeColumns.put("num_tariff", new TableInfo.Column("num_tariff", "INTEGER", false, 0, null, 1));
    deviceTypeColumns.put("energy_response_data_mask", new TableInfo.Column("energy_response_data_mask", "INTEGER", false, 0, null, 1));
    deviceTypeColumns.put("image", new TableInfo.Column("image", "BLOB", false, 0, null, 1));
    HashSet deviceTypeForeignKeys = new HashSet(0);
    HashSet deviceTypeIndices = new HashSet(0);
    TableInfo deviceTypeExpected = new TableInfo("device_type", deviceTypeColumns, deviceTypeForeignKeys, deviceTypeIndices);
    TableInfo deviceTypeFound = TableInfo.read(database, "device_type");
    if (!deviceTypeExpected.equals(deviceTypeFound)) return new RoomOpenHelper.ValidationResult(false, "device_type(ru.quaririx.monitor.domain.database.entity.DeviceTypeDb).\n Expected:\n" + deviceTypeExpected + "\n Found:\n" + deviceTypeFound);
    HashMap deviceTypeEventLogColumns = new HashMap(3);
    // This is a worked example of key positions. event_log_id is declared first but sits third in
    // the key, so it gets 3, while device_type_id and device_type_sub_id get 1 and 2, following
    // PRIMARY KEY(`device_type_id`, `device_type_sub_id`, `event_log_id`).
    deviceTypeEventLogColumns.put("event_log_id", new TableInfo.Column("event_log_id", "BLOB", true, 3, null, 1));
    deviceTypeEventLogColumns.put("device_type_id", new TableInfo.Column("device_type_id", "INTEGER", true, 1, null, 1));
    deviceTypeEventLogColumns.put("device_type_sub_id", new TableInfo.Column("device_type_sub_id", "INTEGER", true, 2, null, 1));
    // The table has two foreign keys, one to event_log and one to device_type, and both must be
    // present in the live table to compare equal.
    HashSet deviceTypeEventLogForeignKeys = new HashSet(2);
    deviceTypeEventLogForeignKeys.add(new TableInfo.ForeignKey("event_log", "NO ACTION", "NO ACTION", Arrays.asList("event_log_id"), Arrays.asList("id")));
    deviceTypeEventLogForeignKeys.add(new TableInfo.ForeignKey("device_type", "NO ACTION", "NO ACTION", Arrays.asList("device_type_id", "device_type_sub_id"), Arrays.asList("id", "sub_id")));
    HashSet deviceTypeEventLogIndices = new HashSet(0);
    TableInfo deviceTypeEventLogExpected = new TableInfo("device_type_event_log", deviceTypeEventLogColumns, deviceTypeEventLogForeignKeys, deviceTypeEventLogIndices);
    TableInfo deviceTypeEventLogFound = TableInfo.read(database, "device_type_event_log");
    if (!deviceTypeEventLogExpected.equals(deviceTypeEventLogFound)) return new RoomOpenHelper.ValidationResult(false, "device_type_event_log(ru.quaririx.monitor.domain.database.entity.DeviceTypeEventLogDb).\n Expected:\n" + deviceTypeEventLogExpected + "\n Found:\n" + deviceTypeEventLogFound);
    HashMap eventLogColumns = new HashMap(6);
    eventLogColumns.put("id", new TableInfo.Column("id", "BLOB", true, 1, null, 1));
    // Four non-key columns of event_log are NOT NULL, which matches the SQL. Only
    // strategy_body_by_data_struct, a few lines below, is nullable.
    eventLogColumns.put("event_log_group_id", new TableInfo.Column("event_log_group_id", "INTEGER", true, 0, null, 1));
    eventLogColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
    eventLogColumns.put("max_num_records", new TableInfo.Column("max_num_records", "INTEGER", true, 0, null, 1));
    eventLogColumns.put("strategy_type", new TableInfo.Column("strategy_type", "INTEGER", true, 0, null, 1));
    eventLogColumns.put("strategy_body_by_data_struct", new TableInfo.Column("strategy_body_by_data_struct", "INTEGER", false, 0, null, 1));
    HashSet eventLogForeignKeys = new HashSet(1);
    // This single-column reference mirrors FOREIGN KEY(`event_log_group_id`) REFERENCES
    // `event_log_group`(`id`), with NO ACTION on both delete and update.
    eventLogForeignKeys.add(new TableInfo.ForeignKey("event_log_group", "NO ACTION", "NO ACTION", Arrays.asList("event_log_group_id"), Arrays.asList("id")));
    HashSet eventLogIndices = new HashSet(0);
    TableInfo eventLogExpected = new TableInfo("event_log", eventLogColumns, eventLogForeignKeys, eventLogIndices);
    TableInfo eventLogFound = TableInfo.read(database, "event_log");
    if (!eventLogExpected.equals(eventLogFound)) return new RoomOpenHelper.ValidationResult(false, "event_log(ru.quaririx.monitor.domain.database.entity.EventLogDb).\n Expected:\n" + eventLogExpected + "\n Found:\n" + eventLogFound);
    HashMap eventLogGroupColumns = new HashMap(2);
    // event_log_group has no foreign keys of its own, and its id is the sole key column at
    // position 1.
    eventLogGroupColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    eventLogGroupColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
    HashSet eventLogGroupForeignKeys = new HashSet(0);
    HashSet eventLogGroupIndices = new HashSet(0);
    TableInfo eventLogGroupExpected = new TableInfo("event_log_group", eventLogGroupColumns, eventLogGroupForeignKeys, eventLogGroupIndices);
    TableInfo eventLogGroupFound = TableInfo.read(database, "event_log_group");
    if (!eventLogGroupExpected.equals(eventLogGroupFound)) return new RoomOpenHelper.ValidationResult(false, "event_log_group(ru.quaririx.monitor.domain.database.entity.EventLogGroupDb).\n Expected:\n" + eventLogGroupExpected + "\n Found:\n" + eventLogGroupFound);
    HashMap statusWordColumns = new HashMap(5);
    // The key positions 1, 2 and 3 follow PRIMARY KEY(`id`, `device_type_id`,
    // `device_type_sub_id`), which is the same order as the columns are declared.
    statusWordColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    statusWordColumns.put("device_type_id", new TableInfo.Column("device_type_id", "INTEGER", true, 2, null, 1));
    statusWordColumns.put("device_type_sub_id", new TableInfo.Column("device_type_sub_id", "INTEGER", true, 3, null, 1));
    statusWordColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
    statusWordColumns.put("fix_description", new TableInfo.Column("fix_description", "TEXT", false, 0, null, 1));
    HashSet statusWordForeignKeys = new HashSet(1);
    // This is the same two-column reference to device_type that the version execution and link
    // tables use.
    statusWordForeignKeys.add(new TableInfo.ForeignKey("device_type", "NO ACTION", "NO ACTION", Arrays.asList("device_type_id", "device_type_sub_id"), Arrays.asList("id", "sub_id")));
    HashSet statusWordIndices = new HashSet(0);
    TableInfo statusWordExpected = new TableInfo("status_word", statusWordColumns, statusWordForeignKeys, statusWordIndices);
    TableInfo statusWordFound = TableInfo.read(database, "status_word");
    // status_word is the last table checked, so a mismatch here means all seven earlier tables
    // matched.
    if (!statusWordExpected.equals(statusWordFound)) return new RoomOpenHelper.ValidationResult(false, "status_word(ru.quaririx.monitor.domain.database.entity.StatusWordDb).\n Expected:\n" + statusWordExpected + "\n Found:\n" + statusWordFound);
    // The method reaches this line only after all eight comparisons succeed, and the message is
    // null because there is nothing to report.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
