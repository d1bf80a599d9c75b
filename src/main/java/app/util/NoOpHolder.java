/*
 * Stateless singleton: the private constructor leaves INSTANCE as the one shared object.
 */
package app.util;

public final class NoOpHolder {
    public static final NoOpHolder INSTANCE = new NoOpHolder();

    private NoOpHolder() {}
}
