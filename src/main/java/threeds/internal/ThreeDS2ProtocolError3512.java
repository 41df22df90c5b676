package threeds.internal;

public final class ThreeDS2ProtocolError3512 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3512 INSTANCE = new ThreeDS2ProtocolError3512("ThreeDS2ProtocolError:3512",
            "The SDK identified an error in the 3D Secure process.");

    public ThreeDS2ProtocolError3512(String code, String message) {
        super(code, message);
    }

    /**
     * Throws this error as an SdkAuthenticationException; declared to return any type so that it
     * can stand where a value is expected.
     */
    public static <T> T raise() throws SdkAuthenticationException {
        throw new SdkAuthenticationException(INSTANCE, null, null);
    }
}
