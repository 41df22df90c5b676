package threeds.internal;

public final class ThreeDS2ProtocolError3507 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3507 INSTANCE = new ThreeDS2ProtocolError3507("ThreeDS2ProtocolError:3507",
            "A response from the 3DS Server could not be validated.");

    public ThreeDS2ProtocolError3507(String code, String message) {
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
