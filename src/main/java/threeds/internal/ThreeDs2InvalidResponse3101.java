/*
 * One shared ApiErrorBase for ThreeDS2ProtocolError:3101, carrying the message that a card issuer
 * response could not be validated.
 */
package threeds.internal;

public final class ThreeDs2InvalidResponse3101 extends ApiErrorBase {
   public static final ThreeDs2InvalidResponse3101 INSTANCE = new ThreeDs2InvalidResponse3101("ThreeDS2ProtocolError:3101", "A response from the card issuer could not be validated (e.g., response body was null or empty).");

   public ThreeDs2InvalidResponse3101(String code, String message) {
      super(code, message);
   }
}
