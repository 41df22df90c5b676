/*
 * Holds the 3521 SDK error as one shared INSTANCE, which pairs its code with the generic 3D Secure
 * process message.
 */
package threeds.internal;

public final class ThreeDS2ProtocolError3521 extends ApiErrorBase {
    public static final ThreeDS2ProtocolError3521 INSTANCE = new ThreeDS2ProtocolError3521("ThreeDS2ProtocolError:3521",
            "The SDK identified an error in the 3D Secure process.");

    public ThreeDS2ProtocolError3521(String code, String message) {
        super(code, message);
    }
}
