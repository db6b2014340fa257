package modem;

/** States of the meter's task status word (READ_TASK_STATUS), by their index in the answer. */
public enum TaskStatus {
    DONE("Задача выполнена."),
    BUSY("Задача выполняется."),
    NOT_FOUND("Нет записей за указанную дату."),
    FAILED("Ошибка выполнения задачи.");

    public static final TaskStatus[] VALUES = values();
    public final String message;

    TaskStatus(String message) {
        this.message = message;
    }
}
