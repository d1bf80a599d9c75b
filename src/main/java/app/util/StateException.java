/*
 * Final unchecked exception offering a no-argument constructor and a message-only constructor.
 */
package app.util;

public final class StateException extends RuntimeException {
    public StateException() {}

    public StateException(String message) {
        super(message);
    }
}
