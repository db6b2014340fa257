package modem;

/** States of the meter's task status word (READ_TASK_STATUS), by their index in the answer. */
public enum ModemError {
    DONE("Задача выполнена."),
    BUSY("Задача выполняется."),
    NOT_FOUND("Нет записей за указанную дату."),
    FAILED("Ошибка выполнения задачи.");

    public static final ModemError[] VALUES = values();
    public final String message;

    ModemError(String message) {
        this.message = message;
    }
}
