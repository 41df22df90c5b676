/*
 * One shared ApiErrorBase for ThreeDS2ProtocolError:3519, carrying the message that a card issuer
 * response could not be validated.
 */
package threeds.internal;

public final class ThreeDs2InvalidResponse3519 extends ApiErrorBase {
   public static final ThreeDs2InvalidResponse3519 INSTANCE = new ThreeDs2InvalidResponse3519("ThreeDS2ProtocolError:3519", "A response from the card issuer could not be validated (e.g., response body was null or empty).");

   public ThreeDs2InvalidResponse3519(String code, String message) {
      super(code, message);
   }
}
