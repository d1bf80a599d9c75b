/*
 * Generic marker interface with one type parameter and no methods.
 */
package app.util;

public interface Deferred<R> {}
