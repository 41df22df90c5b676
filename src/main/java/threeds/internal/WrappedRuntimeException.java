/*
 * Unchecked exception whose message and cause pass unchanged to RuntimeException.
 */
package threeds.internal;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
