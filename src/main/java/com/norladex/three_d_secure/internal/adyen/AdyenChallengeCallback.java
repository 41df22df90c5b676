/*
 * Bridges the 3DS SDK's ChallengeStatusHandler to three Kotlin callbacks. On completion it passes
 * the challenge result and all three callbacks to AdyenSdkWrapper.handleChallengeResult.
 */
package com.norladex.three_d_secure.internal.adyen;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.ChallengeStatusHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/* ChallengeStatusHandler */
public final class AdyenChallengeCallback implements ChallengeStatusHandler {

    public final Function1 onResult;
    public final Function0 onCancel;
    public final Function1 onError;

    /**
     * Arguments arrive as onCancel, onResult, onError, which differs from the field order.
     */
    public AdyenChallengeCallback(Function0 onCancel, Function1 onResult, Function1 onError) {
        this.onResult = onResult;
        this.onCancel = onCancel;
        this.onError = onError;
    }

    @Override // ChallengeStatusHandler
    public final void onCompletion(final ChallengeResult challengeResult) {
        AdyenSdkWrapper.handleChallengeResult(onResult, onCancel, onError, challengeResult);
    }
}
