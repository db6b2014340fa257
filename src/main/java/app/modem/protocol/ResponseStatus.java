/*
 * Status codes a device can report, each carrying display text in message. STATE_00 to STATE_0F
 * have ordinals 0 to 15, matching their hex suffix, and LONG_PROCEDURE follows at 16, so
 * reordering the constants shifts those ordinals.
 */
package app.modem.protocol;

public enum ResponseStatus {

    STATE_00("Все нормально."),
    STATE_01("Недопустимая команда или параметр."),
    STATE_02("Внутренняя ошибка."),
    STATE_03("Не достаточен уровень доступа для удовлетворения запроса."),
    STATE_04("Внутренние часы уже корректировались в течение текущих суток."),
    STATE_05("Не открыт канал связи"),
    STATE_06("Повторить запрос в течении 0,5 с."),
    STATE_07("Нет данных по запрашиваемому параметру."),
    STATE_08("Устройство занято аналогичным процессом. О состоянии процесса можно судить по слову состояния задачи."),
    STATE_09("Переполнение регистра единиц оплаты"),
    STATE_0A("Невозможно выполнить запрос управления."),
    /**
     * These three states have no description and use their constant name as text.
     */
    STATE_0B("STATE_0B"),
    STATE_0C("STATE_0C"),
    STATE_0D("STATE_0D"),
    STATE_0E("Ответ базовой станции при отсутствии удаленного модема в базе данных (возвращается при обмене данными с отсутствующем модемом)."),
    STATE_0F("Ответ удаленного модема при отсутствии ответа устройства по RS-485."),
    LONG_PROCEDURE("Счетчиком запущена длительная процедура.");

    public final String message;

    ResponseStatus(String statusInfo) {
        this.message = statusInfo;
    }
}
