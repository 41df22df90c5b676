/*
 * No-argument function that, each time it is invoked, asks the held ChallengeResponseMessage to
 * create its config and returns that result.
 */
package threeds.internal;

import lambdas.LambdaBase;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplierAction extends LambdaBase implements Function0 {
    public final ChallengeResponseMessage message;

    public ConfigSupplierAction(ChallengeResponseMessage challengeResponseMessage) {
        super(0);
        this.message = challengeResponseMessage;
    }

    @Override
    public final Object invoke() {
        return this.message.createConfig();
    }
}
