/*
 * Shared ApiErrorBase instance with a fixed code and message for a timeout of the whole 3D Secure
 * transaction.
 */
package threeds.internal;

public final class TransactionTimeoutError extends ApiErrorBase {
    public static final TransactionTimeoutError instance = new TransactionTimeoutError(
            "ThreeDS2ProtocolError:3402", 
            "The entire 3D Secure transaction timed out.");

    public TransactionTimeoutError(String code, String message) {
        super(code, message);
    }
}
