/*
 * One shared ApiErrorBase for ThreeDS2ProtocolError:3309, whose message says a card issuer
 * response could not be validated, for example because its body was empty.
 */
package threeds.internal;

public final class ThreeDs2InvalidCardIssuerResponse extends ApiErrorBase {
   public static final ThreeDs2InvalidCardIssuerResponse INSTANCE = new ThreeDs2InvalidCardIssuerResponse("ThreeDS2ProtocolError:3309", "A response from the card issuer could not be validated (e.g., response body was null or empty).");

   public ThreeDs2InvalidCardIssuerResponse(String code, String message) {
      super(code, message);
   }
}
