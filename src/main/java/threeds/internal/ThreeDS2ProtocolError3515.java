/*
 * Shared single instance of the error "ThreeDS2ProtocolError:3515", carrying the generic 3D Secure
 * process error message.
 */
package threeds.internal;

public final class ThreeDS2ProtocolError3515 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3515 INSTANCE = new ThreeDS2ProtocolError3515("ThreeDS2ProtocolError:3515",
            "The SDK identified an error in the 3D Secure process.");

    public ThreeDS2ProtocolError3515(String code, String message) {
        super(code, message);
    }
}
