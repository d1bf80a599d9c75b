/*
 * Resolvable that holds a value fixed at construction, so isResolved is always true and toString
 * prints the value. It is Serializable only if the held value is.
 */
package app.util;

import java.io.Serializable;

public final class ResolvedValue<T> implements Resolvable<T>, Serializable {
    private final T value;

    public ResolvedValue(T value) {
        this.value = value;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
