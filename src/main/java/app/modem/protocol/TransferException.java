/*
 * Checked exception that stops a transfer: the no-argument form reports that the retry limit was
 * reached, and the String form wraps a status that was received several times.
 */
package app.modem.protocol;

import app.status.MessageRegistrar;

public final class TransferException extends Exception {

    public TransferException() {
        super("Достигнуто установленное количество перезапросов.\n" +
                "Передача данных остановлена.");
    }

    public TransferException(String message) {
        super(MessageRegistrar.concat(
                "Несколько раз получено состояние: ", message,
                "\nПередача данных остановлена."));
    }
}
