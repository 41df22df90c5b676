/*
 * A shared challenge error type for an invalid transaction ID: code 301, from the THREEDS_SDK
 * component, tied to the challenge response message type.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.ChallengeErrorMessageType;

public abstract class TransactionIdErrors {
   public static final ChallengeErrorType INVALID_TRANSACTION_ID;

   static {
      INVALID_TRANSACTION_ID = new ChallengeErrorType("301", "Transaction ID received is not valid for the receiving component.", "The Transaction ID received was invalid.", ChallengeErrorMessageType.CHALLENGE_RESPONSE, com.garvatro.threeds.domain.model.ChallengeErrorComponent.THREEDS_SDK);
   }
}
