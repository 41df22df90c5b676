/*
 * One shared ApiErrorBase for ThreeDS2ProtocolError:3203, carrying the message that a card issuer
 * response could not be validated.
 */
package threeds.internal;

public final class ThreeDs2InvalidResponse3203 extends ApiErrorBase {
   public static final ThreeDs2InvalidResponse3203 INSTANCE = new ThreeDs2InvalidResponse3203("ThreeDS2ProtocolError:3203", "A response from the card issuer could not be validated (e.g., response body was null or empty).");

   public ThreeDs2InvalidResponse3203(String code, String message) {
      super(code, message);
   }
}
