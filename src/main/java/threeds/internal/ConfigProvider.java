/*
 * No-argument function bound to one ChallengeResponseMessage that returns buildViewContent of that
 * message on each invoke.
 */
package threeds.internal;

import kotlin.jvm.functions.Function0;

public final class ConfigProvider extends bt.q_2 implements Function0 {
    public final ChallengeResponseMessage message;

    public ConfigProvider(ChallengeResponseMessage challengeResponseMessage) {
        super(0);
        this.message = challengeResponseMessage;
    }

    @Override
    public final Object invoke() {
        return this.message.buildViewContent();
    }
}
