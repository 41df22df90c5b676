/*
 * Authentication exception that passes an API error, message and cause unchanged to its parent.
 */
package threeds.internal;

public final class ProtocolErrorException extends SdkAuthenticationException {
    public ProtocolErrorException(ApiError apiError, String message, Throwable cause) {
        super(apiError, message, cause);
    }
}
