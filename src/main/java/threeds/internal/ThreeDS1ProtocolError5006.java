/*
 * Shared single instance of the API error "ThreeDS1ProtocolError:5006", carrying the generic 3D
 * Secure process error message.
 */
package threeds.internal;

public final class ThreeDS1ProtocolError5006 extends ApiError {
    public static final ThreeDS1ProtocolError5006 INSTANCE = new ThreeDS1ProtocolError5006("ThreeDS1ProtocolError:5006",
            "The SDK identified an error in the 3D Secure process.");

    public ThreeDS1ProtocolError5006(String code, String message) {
        super(code, message);
    }
}
