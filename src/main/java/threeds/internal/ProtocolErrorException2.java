/*
 * SdkAuthenticationException subtype that forwards the error, message and cause to its superclass.
 */
package threeds.internal;

public final class ProtocolErrorException2 extends SdkAuthenticationException {
    public ProtocolErrorException2(ApiErrorBase apiErrorBase, String str, Exception exc, int i) {
        super(apiErrorBase, str, exc);
    }
}
