/*
 * Wraps one ChallengeResponseMessage as a no-argument function. Each invoke asks the message for
 * fresh view content through buildViewContent, and nothing but the message is stored here.
 */
package threeds.internal;

import kotlin.jvm.functions.Function0;

public final class ChallengeStateProvider extends bt.q_2 implements Function0 {
    public final ChallengeResponseMessage message;

    public ChallengeStateProvider(ChallengeResponseMessage challengeResponseMessage) {
        super(0);
        this.message = challengeResponseMessage;
    }

    @Override
    public final Object invoke() {
        return this.message.buildViewContent();
    }
}
