/*
 * NullPointerException subtype, so existing null-pointer handlers also catch it; the message is
 * optional.
 */
package app.util;

public class MissingValueException extends NullPointerException {
    public MissingValueException() {}

    public MissingValueException(String message) {
        super(message);
    }
}
