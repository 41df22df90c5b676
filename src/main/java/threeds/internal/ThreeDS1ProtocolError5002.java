/*
 * Shared single instance of the API error "ThreeDS1ProtocolError:5002", with a fixed message about
 * an issuer server-side error.
 */
package threeds.internal;

public final class ThreeDS1ProtocolError5002 extends ApiError {
    public static final ThreeDS1ProtocolError5002 INSTANCE = new ThreeDS1ProtocolError5002("ThreeDS1ProtocolError:5002",
            "The card issuer reported a server-side error during the 3DS1 authentication.");

    public ThreeDS1ProtocolError5002(String code, String message) {
        super(code, message);
    }
}
