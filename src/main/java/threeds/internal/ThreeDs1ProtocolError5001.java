/*
 * One shared ApiError that pairs the code ThreeDS1ProtocolError:5001 with a message saying a card
 * issuer response could not be validated.
 */
package threeds.internal;

public final class ThreeDs1ProtocolError5001 extends ApiError {
   public static final ThreeDs1ProtocolError5001 INSTANCE = new ThreeDs1ProtocolError5001("ThreeDS1ProtocolError:5001", "A response from the card issuer could not be validated (e.g., response body was null or empty).");

   public ThreeDs1ProtocolError5001(String code, String message) {
      super(code, message);
   }
}
