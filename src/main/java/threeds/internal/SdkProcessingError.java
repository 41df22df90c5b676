/*
 * Shared ApiErrorBase instance with a fixed code and message for an error the SDK found during 3D
 * Secure processing.
 */
package threeds.internal;

public final class SdkProcessingError extends ApiErrorBase {
    public static final SdkProcessingError instance = new SdkProcessingError(
            "ThreeDS2ProtocolError:3302",
            "The SDK identified an error in the 3D Secure process.");

    public SdkProcessingError(String code, String message) {
        super(code, message);
    }
}
