package app.result;

import java.io.Serializable;

import internal.Checks;

/**
 * Представляет ошибку.<br>
 * Поле {@link #cause} хранит причину ошибки
 */
public final class Failure implements Serializable
{
    /**
     * Причина ошибки
     */
    public final Throwable cause;

    /**
     * Создаёт новый экземпляр {@link Failure}
     *
     * @param cause Причина ошибки
     */
    public Failure(Throwable cause) {this.cause = cause;}

    @Override
    public final boolean equals(Object other)
    {
        boolean result;
        // A null argument fails the instanceof test and yields false.
        if ((other instanceof Failure)) {
            Throwable that = ((Failure) other).cause;
            // Two failures are equal exactly when their causes compare equal through
            // Checks.areEqual.
            result = Checks.areEqual(this.cause, that);
        } else result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.cause + ")";
    }
}
