/*
 * Shared single instance of the error "ThreeDS2ProtocolError:3517", carrying the generic 3D Secure
 * process error message.
 */
package threeds.internal;

public final class ThreeDS2ProtocolError3517 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3517 INSTANCE = new ThreeDS2ProtocolError3517("ThreeDS2ProtocolError:3517",
            "The SDK identified an error in the 3D Secure process.");

    public ThreeDS2ProtocolError3517(String code, String message) {
        super(code, message);
    }
}
