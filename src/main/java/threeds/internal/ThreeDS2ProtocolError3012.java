/*
 * Shared single instance of the error "ThreeDS2ProtocolError:3012", whose message reports an error
 * from the card issuer.
 */
package threeds.internal;

public final class ThreeDS2ProtocolError3012 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3012 INSTANCE = new ThreeDS2ProtocolError3012("ThreeDS2ProtocolError:3012", "An error was reported by the card issuer.");

    public ThreeDS2ProtocolError3012(String code, String message) {
        super(code, message);
    }
}
