/*
 * Shared single instance of the API error "ThreeDS1ProtocolError:5004", carrying the generic 3D
 * Secure process error message.
 */
package threeds.internal;

public final class ThreeDS1ProtocolError5004 extends ApiError {
    public static final ThreeDS1ProtocolError5004 INSTANCE = new ThreeDS1ProtocolError5004("ThreeDS1ProtocolError:5004",
            "The SDK identified an error in the 3D Secure process.");

    public ThreeDS1ProtocolError5004(String code, String message) {
        super(code, message);
    }
}
