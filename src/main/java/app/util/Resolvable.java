/*
 * Contract for a value holder that reports whether its value is available before it is read.
 */
package app.util;

public interface Resolvable<T> {
    boolean isResolved();

    T getValue();
}
