package app.result;

import java.io.Serializable;

import internal.Checks;

/**
 * Представляет упорядоченную неизменяемую пару значений.
 */
public final class Pair implements Serializable
{
    /**
     * Первое (левое) значение пары
     * */
    public final Object first;

    /**
     * Второе (правое) значение пары
     * */
    public final Object second;

    /**
     * Создаёт новый экземпляр пары значений
     * @param first Первое значение
     * @param second Второе значение
     */
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Also false for null, since null is never an instance of Pair.
        if (!(other instanceof Pair)) return false;
        Pair that = (Pair) other;
        return Checks.areEqual(this.first, that.first) &&
                Checks.areEqual(this.second, that.second);
    }

    @Override
    public final int hashCode() {
        // A null component hashes as 0; for component hashes 1 and 2 the result is 31 * 1 + 2 =
        // 33.
        int result = (this.first == null) ? 0 : this.first.hashCode();
        result = 31 * result + ((this.second == null) ? 0 : this.second.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Null components print as "null", e.g. "(a, null)".
        return "(" + this.first + ", " + this.second + ")";
    }
}
