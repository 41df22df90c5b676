/*
 * Contract that maps one payload string to another, failing with SdkAuthenticationException.
 */
package threeds.internal;

public interface PayloadTransformer {
    String transform(String payload) throws SdkAuthenticationException;
}
