package app.result;

import java.io.Serializable;

import functions.Supplier;
import internal.Checks;
import internal.Initializer;

/**
 * Обёртка для отложенной инициализации значения
 */
public final class Lazy implements Serializable {
    public Initializer initializer;
    public volatile Object value;
    public final Object lock;

    /**
     * Создаёт новый экземпляр {@link Lazy}
     *
     * @param initializerFactory Callback, который создаёт значение 1 раз при первом обращении к {@link #getValue()}
     */
    public Lazy(Supplier initializerFactory) {
        this.initializer = (Initializer)initializerFactory;
        // A sentinel, not null, marks "not computed", so the supplier may return null.
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    /**
     * Получить отложенное значение.
     * Если значение ранее не вычислялось - вызвать {@link Supplier#get()}
     */
    public final Object getValue() {
        Object _value = this.value;
        if (_value != UninitializedValue.INSTANCE) {
            return _value;
        } else {
            Object lock = this.lock;
            synchronized(lock) {
                // Re-read under the lock so only one thread runs the supplier.
                _value = this.value;
                if (_value == UninitializedValue.INSTANCE) {
                    Initializer it = this.initializer;
                    Checks.checkNotNull(it);
                    // If get() throws, value stays the sentinel and the initializer is kept, so
                    // the next call retries.
                    _value = ((Supplier) it).get();
                    this.value = _value;
                    // Released after use; later calls return before reaching it.
                    this.initializer = null;
                }

                return _value;
            }
        }
    }

    @Override
    public final String toString() {
        return this.value != UninitializedValue.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
