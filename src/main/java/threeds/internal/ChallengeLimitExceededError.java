/*
 * Shared ApiErrorBase instance for going over the challenge limit, with its code and message fixed
 * at class load.
 */
package threeds.internal;

public final class ChallengeLimitExceededError extends ApiErrorBase {
    public static final ChallengeLimitExceededError instance = new ChallengeLimitExceededError(
            "ThreeDS2ProtocolError:3011",
            "Challenge limit of 255 exceeded.");

    public ChallengeLimitExceededError(String code, String message) {
        super(code, message);
    }
}
