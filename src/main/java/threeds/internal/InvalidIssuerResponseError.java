/*
 * Shared ApiErrorBase instance for an issuer response that fails validation, such as a null or
 * empty body. Its code and message are fixed at class load.
 */
package threeds.internal;

public final class InvalidIssuerResponseError extends ApiErrorBase {
    public static final InvalidIssuerResponseError instance = new InvalidIssuerResponseError(
            "ThreeDS2ProtocolError:3516",
            "A response from the card issuer could not be validated (e.g., response body was null or empty).");

    public InvalidIssuerResponseError(String code, String message) {
        super(code, message);
    }
}
