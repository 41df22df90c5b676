/*
 * Two shared challenge error types, both with code 402 and the THREEDS_SDK component: one for a
 * CRes read that timed out and one for the whole transaction; neither sets a message type.
 */
package threeds.internal;

public abstract class TimeoutErrors {
   public static final ChallengeErrorType CRES_READ_TIMEOUT;
   public static final ChallengeErrorType TRANSACTION_TIMEOUT;

   static {
      CRES_READ_TIMEOUT = new ChallengeErrorType("402", "CRes read timed-out", "Timeout expiry reached waiting for CRes", null, com.garvatro.threeds.domain.model.ChallengeErrorComponent.THREEDS_SDK);
      TRANSACTION_TIMEOUT = new ChallengeErrorType("402", "Transaction timed-out", "Timeout expiry reached for the transaction", null, com.garvatro.threeds.domain.model.ChallengeErrorComponent.THREEDS_SDK);
   }
}
