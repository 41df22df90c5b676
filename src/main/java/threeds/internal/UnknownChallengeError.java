/*
 * Shared InternalSdkError instance built from the code InternalError:4010 alone.
 */
package threeds.internal;

public final class UnknownChallengeError extends InternalSdkError {
    public static final UnknownChallengeError instance = new UnknownChallengeError(
            "InternalError:4010");

    public UnknownChallengeError(String code) {
        super(code);
    }
}
