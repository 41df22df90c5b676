/*
 * Bridges the 3DS SDK's AuthenticationCallback to three Kotlin callbacks. When authentication
 * finishes, it passes the result and all three callbacks to
 * CheckoutSdkWrapper.handleAuthenticationResult.
 */
package com.norladex.three_d_secure.internal.checkout;

import com.garvatro.threeds.AuthenticationCallback;
import com.garvatro.threeds.domain.model.AuthenticationResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/* AuthenticationCallback */
public final class CheckoutAuthenticationCallback implements AuthenticationCallback {

    public final Function1 onResult;
    public final Function0 onCancel;
    public final Function1 onError;


    /**
     * Arguments arrive as onCancel, onResult, onError, which differs from the field order, so
     * swapped lambdas would still compile.
     */
    public CheckoutAuthenticationCallback(Function0 onCancel, Function1 onResult, Function1 onError) {
        this.onResult = onResult;
        this.onCancel = onCancel;
        this.onError = onError;
    }

    @Override // AuthenticationCallback
    public final void onAuthenticationResult(final AuthenticationResult authResult) {
        CheckoutSdkWrapper.handleAuthenticationResult(onResult, onCancel, onError, authResult);
    }
}
