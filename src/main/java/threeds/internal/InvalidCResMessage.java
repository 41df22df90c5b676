/*
 * Holds one shared ChallengeErrorType with code 101 for a message that is not a CRes, attributed
 * to THREEDS_SDK.
 */
package threeds.internal;

public abstract class InvalidCResMessage {
    public static final ChallengeErrorType ERROR = new ChallengeErrorType("101", "Message is not a CRes", "Invalid message type", null, com.garvatro.threeds.domain.model.ChallengeErrorComponent.THREEDS_SDK);
}
