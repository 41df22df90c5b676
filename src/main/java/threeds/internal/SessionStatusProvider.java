/*
 * Binds one ChallengeResponseMessage to a no-argument function whose every invoke returns that
 * message's buildViewContent result.
 */
package threeds.internal;

import kotlin.jvm.functions.Function0;

public final class SessionStatusProvider extends bt.q_2 implements Function0 {
    public final ChallengeResponseMessage message;

    public SessionStatusProvider(ChallengeResponseMessage challengeResponseMessage) {
        super(0);
        this.message = challengeResponseMessage;
    }

    @Override
    public final Object invoke() {
        return this.message.buildViewContent();
    }
}
