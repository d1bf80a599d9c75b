/*
 * Non-final unchecked exception with only the implicit no-argument constructor.
 */
package app.util;

public class InvalidStateException extends RuntimeException {}
