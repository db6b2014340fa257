-- The bundled reference database (assets database/app_database.db), built from this text by
-- tools/android-prepare.sh. Schema version 4, as DatabaseSchema.createAllTables creates it, with
-- the identity hash Room checks, and the reference rows for the stand-in meter's type:
-- device type (8, 1), a three-phase meter with 8 tariffs, whose version-of-execution key is
-- reply 88 03 41 20 01 00 followed by software version byte v1 = 01.
PRAGMA user_version = 4;

CREATE TABLE IF NOT EXISTS `device` (`serial_num` BLOB NOT NULL, `name` TEXT, `short_net_addr` INTEGER, `long_net_addr` BLOB, `password` BLOB, PRIMARY KEY(`serial_num`));
CREATE TABLE IF NOT EXISTS `device_connection_settings` (`device_serial_num` BLOB NOT NULL, `device_connection_type` TEXT NOT NULL, `date_time` INTEGER NOT NULL, `ip_or_domain` TEXT, `port` INTEGER, `waiting_response_time_tcp` INTEGER, `baud_rate` INTEGER, `parity` INTEGER, `waiting_response_time_usb` INTEGER, `system_time_out` INTEGER, `re_request_number` INTEGER, `alert_sequence` INTEGER, `data_bit` INTEGER, `stop_bit` INTEGER, `comment` TEXT, PRIMARY KEY(`device_serial_num`, `device_connection_type`), FOREIGN KEY(`device_serial_num`) REFERENCES `device`(`serial_num`) ON UPDATE NO ACTION ON DELETE CASCADE );
CREATE TABLE IF NOT EXISTS `device_version_execution` (`key` BLOB NOT NULL, `version_execution` INTEGER, `active_energy_accuracy_class` TEXT, `reactive_energy_accuracy_class` TEXT, `nominal_voltage` TEXT, `nominal_ampere` TEXT, `num_directions` TEXT, `constant` INTEGER, `backup_power_source` INTEGER, `device_type_id` INTEGER, `device_type_sub_id` INTEGER, PRIMARY KEY(`key`), FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE TABLE IF NOT EXISTS `device_type` (`id` INTEGER NOT NULL, `sub_id` INTEGER NOT NULL, `name` TEXT, `num_tariff` INTEGER, `energy_response_data_mask` INTEGER, `image` BLOB, PRIMARY KEY(`id`, `sub_id`));
CREATE TABLE IF NOT EXISTS `device_type_event_log` (`event_log_id` BLOB NOT NULL, `device_type_id` INTEGER NOT NULL, `device_type_sub_id` INTEGER NOT NULL, PRIMARY KEY(`device_type_id`, `device_type_sub_id`, `event_log_id`), FOREIGN KEY(`event_log_id`) REFERENCES `event_log`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE TABLE IF NOT EXISTS `event_log` (`id` BLOB NOT NULL, `event_log_group_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `max_num_records` INTEGER NOT NULL, `strategy_type` INTEGER NOT NULL, `strategy_body_by_data_struct` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`event_log_group_id`) REFERENCES `event_log_group`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE TABLE IF NOT EXISTS `event_log_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `status_word` (`id` INTEGER NOT NULL, `device_type_id` INTEGER NOT NULL, `device_type_sub_id` INTEGER NOT NULL, `description` TEXT, `fix_description` TEXT, PRIMARY KEY(`id`, `device_type_id`, `device_type_sub_id`), FOREIGN KEY(`device_type_id`, `device_type_sub_id`) REFERENCES `device_type`(`id`, `sub_id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ca5442ed0f7ee4652325e9f4eac096d6');

-- image: a 16x16 solid PNG (placeholder logo)
INSERT INTO device_type (id, sub_id, name, num_tariff, energy_response_data_mask, image) VALUES
  (8, 1, 'Трёхфазный счётчик', 8, 15, X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA6390EB784A126218D530AA61F86A000037748B104F42A06A0000000049454E44AE426082');

-- constant: A = 6250 imp/kWh, the index 3 (reply byte 1 & 0x0F) the energy code also uses
INSERT INTO device_version_execution (key, version_execution, active_energy_accuracy_class, reactive_energy_accuracy_class, nominal_voltage, nominal_ampere, num_directions, constant, backup_power_source, device_type_id, device_type_sub_id) VALUES
  (X'88034120010001', 1, '0,5S', '1,0', '3×57,7/100', '5(10)', '2', 6250, 1, 8, 1);

INSERT INTO event_log_group (id, name) VALUES
  (1, 'Включения и отключения'),
  (2, 'Коррекция времени и параметров'),
  (3, 'Доступ к прибору'),
  (4, 'Управление нагрузкой');

-- strategy_type: 0 = a pair of times, 1 = a time only, 2 = a time and a body decoded by
-- strategy_body_by_data_struct (1 = reason, relay state and counter)
INSERT INTO event_log (id, event_log_group_id, name, max_num_records, strategy_type, strategy_body_by_data_struct) VALUES
  (X'01', 1, 'Выключение и включение прибора', 10, 0, NULL),
  (X'02', 1, 'Пропадание и появление напряжения фазы A', 10, 0, NULL),
  (X'03', 2, 'Коррекция времени', 10, 0, NULL),
  (X'04', 2, 'Перепрограммирование параметров', 10, 1, NULL),
  (X'05', 3, 'Вскрытие и закрытие крышки', 10, 0, NULL),
  (X'06', 3, 'Открытие канала с паролем второго уровня', 10, 1, NULL),
  (X'48', 4, 'Включение и отключение нагрузки', 10, 2, 1);

INSERT INTO device_type_event_log (event_log_id, device_type_id, device_type_sub_id) VALUES
  (X'01', 8, 1),
  (X'02', 8, 1),
  (X'03', 8, 1),
  (X'04', 8, 1),
  (X'05', 8, 1),
  (X'06', 8, 1),
  (X'48', 8, 1);

-- status word k is bit (k-1)%8 of reply byte (k-1)/8; '*' in the fix text adds the note
INSERT INTO status_word (id, device_type_id, device_type_sub_id, description, fix_description) VALUES
  (1, 8, 1, 'Ошибка контрольной суммы программы', 'Прибор неисправен. Обратитесь в сервисный центр*'),
  (2, 8, 1, 'Ошибка памяти калибровочных коэффициентов', 'Прибор неисправен. Обратитесь в сервисный центр*'),
  (3, 8, 1, 'Ошибка памяти параметров', 'Проверьте и заново запишите параметры прибора'),
  (4, 8, 1, 'Ошибка часов реального времени', 'Установите время прибора'),
  (5, 8, 1, 'Разряд батареи часов', 'Замените батарею часов*'),
  (6, 8, 1, 'Ошибка памяти массивов энергии', 'Прибор неисправен. Обратитесь в сервисный центр*'),
  (7, 8, 1, 'Ошибка памяти журналов событий', 'Прибор неисправен. Обратитесь в сервисный центр*'),
  (8, 8, 1, 'Ошибка памяти профиля мощности', 'Прибор неисправен. Обратитесь в сервисный центр*'),
  (9, 8, 1, 'Превышение напряжения фазы A', 'Проверьте схему подключения и параметры сети'),
  (10, 8, 1, 'Превышение напряжения фазы B', 'Проверьте схему подключения и параметры сети'),
  (11, 8, 1, 'Превышение напряжения фазы C', 'Проверьте схему подключения и параметры сети'),
  (12, 8, 1, 'Снижение напряжения фазы A', 'Проверьте схему подключения и параметры сети'),
  (13, 8, 1, 'Снижение напряжения фазы B', 'Проверьте схему подключения и параметры сети'),
  (14, 8, 1, 'Снижение напряжения фазы C', 'Проверьте схему подключения и параметры сети'),
  (15, 8, 1, 'Отсутствие напряжения фазы A', 'Проверьте схему подключения и параметры сети'),
  (16, 8, 1, 'Отсутствие напряжения фазы B', 'Проверьте схему подключения и параметры сети'),
  (17, 8, 1, 'Отсутствие напряжения фазы C', 'Проверьте схему подключения и параметры сети'),
  (18, 8, 1, 'Обратное направление тока фазы A', 'Проверьте схему подключения и параметры сети'),
  (19, 8, 1, 'Обратное направление тока фазы B', 'Проверьте схему подключения и параметры сети'),
  (20, 8, 1, 'Обратное направление тока фазы C', 'Проверьте схему подключения и параметры сети'),
  (21, 8, 1, 'Нарушение чередования фаз', 'Проверьте схему подключения и параметры сети'),
  (22, 8, 1, 'Превышение тока фазы A', 'Проверьте схему подключения и параметры сети'),
  (23, 8, 1, 'Превышение тока фазы B', 'Проверьте схему подключения и параметры сети'),
  (24, 8, 1, 'Превышение тока фазы C', 'Проверьте схему подключения и параметры сети'),
  (25, 8, 1, 'Превышение лимита мощности', 'Проверьте лимиты и нагрузку'),
  (26, 8, 1, 'Превышение лимита энергии', 'Проверьте лимиты и нагрузку'),
  (27, 8, 1, 'Вскрытие крышки корпуса', 'Проверьте целостность пломб*'),
  (28, 8, 1, 'Вскрытие крышки клеммника', 'Проверьте целостность пломб*'),
  (29, 8, 1, 'Воздействие магнитного поля', 'Проверьте целостность пломб*'),
  (30, 8, 1, 'Нагрузка отключена реле', 'Включите нагрузку командой управления реле'),
  (31, 8, 1, 'Ошибка реле', 'Прибор неисправен. Обратитесь в сервисный центр*'),
  (32, 8, 1, 'Частота сети вне допуска', 'Проверьте схему подключения и параметры сети'),
  (33, 8, 1, 'Резерв', 'Не используется'),
  (34, 8, 1, 'Резерв', 'Не используется'),
  (35, 8, 1, 'Резерв', 'Не используется'),
  (36, 8, 1, 'Резерв', 'Не используется'),
  (37, 8, 1, 'Резерв', 'Не используется'),
  (38, 8, 1, 'Резерв', 'Не используется'),
  (39, 8, 1, 'Резерв', 'Не используется'),
  (40, 8, 1, 'Резерв', 'Не используется'),
  (41, 8, 1, 'Резерв', 'Не используется'),
  (42, 8, 1, 'Резерв', 'Не используется'),
  (43, 8, 1, 'Резерв', 'Не используется'),
  (44, 8, 1, 'Резерв', 'Не используется'),
  (45, 8, 1, 'Резерв', 'Не используется'),
  (46, 8, 1, 'Резерв', 'Не используется'),
  (47, 8, 1, 'Резерв', 'Не используется'),
  (48, 8, 1, 'Резерв', 'Не используется');
