/*
 * Shared single instance of the error "ThreeDS2ProtocolError:3102", whose fixed message reports an
 * issuer response that could not be validated.
 */
package threeds.internal;

public final class ThreeDS2ProtocolError3102 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3102 INSTANCE = new ThreeDS2ProtocolError3102("ThreeDS2ProtocolError:3102",
            "A response from the card issuer could not be validated (e.g., response body was null or empty).");

    public ThreeDS2ProtocolError3102(String code, String message) {
        super(code, message);
    }
}
