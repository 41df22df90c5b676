/*
 * Shared single instance of the error "ThreeDS2ProtocolError:3520", whose fixed message reports an
 * issuer response that could not be validated.
 */
package threeds.internal;

public final class ThreeDS2ProtocolError3520 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3520 INSTANCE = new ThreeDS2ProtocolError3520("ThreeDS2ProtocolError:3520",
            "A response from the card issuer could not be validated (e.g., response body was null or empty).");

    public ThreeDS2ProtocolError3520(String code, String message) {
        super(code, message);
    }
}
