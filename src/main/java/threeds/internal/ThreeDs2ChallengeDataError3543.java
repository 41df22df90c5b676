/*
 * One shared ApiErrorBase for ThreeDS2ProtocolError:3543, whose message puts the fault in the
 * challenge data supplied by the card issuer.
 */
package threeds.internal;

public final class ThreeDs2ChallengeDataError3543 extends ApiErrorBase {
   public static final ThreeDs2ChallengeDataError3543 INSTANCE = new ThreeDs2ChallengeDataError3543("ThreeDS2ProtocolError:3543", "The SDK identified an error in the challenge data provided by the card issuer.");

   public ThreeDs2ChallengeDataError3543(String code, String message) {
      super(code, message);
   }
}
