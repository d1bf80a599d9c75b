/*
 * Unchecked exception type that adds no fields or constructors of its own.
 */
package app.util;

public final class ConfigException extends RuntimeException {}
