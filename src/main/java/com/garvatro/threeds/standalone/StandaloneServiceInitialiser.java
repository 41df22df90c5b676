package com.garvatro.threeds.standalone;

import android.content.Context;

import campaigns.ConsentStore;

import kotlin.jvm.internal.Lambda;

import checkout.CrashReporter;

import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode;
import com.garvatro.threeds.domain.model.AuthenticationError;
import com.garvatro.threeds.domain.model.AuthenticationErrorType;
import com.garvatro.threeds.standalone.api.DefaultThreeDS2Service;
import com.garvatro.threeds.standalone.api.DefaultTransaction;
import com.garvatro.threeds.standalone.models.StandaloneResult;
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import threeds.internal.AuthenticationErrorLogger;
import threeds.internal.LogConfigurationLambda;
import threeds.internal.SafeCallRunner;


/**
 * Builds the standalone 3DS2 service on invoke. Only one session may be active at a time, and a
 * shared flag on the service companion records whether one is.
 */
public final class StandaloneServiceInitialiser
extends Lambda implements Function0 {
    public final Context context;
    public final Standalone3DSService service;
    public final ThreeDS2ServiceConfiguration configuration;

    public StandaloneServiceInitialiser(Context context, Standalone3DSService standalone3DSService, ThreeDS2ServiceConfiguration threeDS2ServiceConfiguration) {
        super(0);
        this.context = context;
        this.service = standalone3DSService;
        this.configuration = threeDS2ServiceConfiguration;
    }

    @Override
    public final Object invoke() {
        StandaloneResult result;
        // A repeat initialisation while a session is active fails with code E1010. The error is
        // logged in the background and no new service is built.
        if (Standalone3DSService.Companion.getHasActiveSession$app()) {
            AuthenticationError authenticationError = new AuthenticationError(AuthenticationErrorType.AuthenticationProcessError, AuthenticationProcessErrorCode.E1010_duplicate_sdk_initialised.INSTANCE.getCode(), "Duplicate SDK Initialised", null, 8, null);
            // Logging is launched on the IO dispatcher in the global scope, so the result returns
            // without waiting for it.
            BuildersKt.launch$default(GlobalScope.INSTANCE, Dispatchers.getIO(), null, new AuthenticationErrorLogger(this.configuration, authenticationError, null), 2, null);
            result = new StandaloneResult.Failure<>(authenticationError);
        } else {
            BuildersKt.launch$default(GlobalScope.INSTANCE, Dispatchers.getIO(), null, new LogConfigurationLambda(this.configuration, null), 2, null);
            Context context = this.context;
            if (context != null) {
                // The active-session flag is set only when a context was supplied, so a null
                // context leaves later initialisations allowed.
                Standalone3DSService.Companion.setHasActiveSession$app(true);
            }
            CrashReporter engine = (CrashReporter) this.service.serviceReference.get();
            // If the service reference has been cleared, SafeCallRunner.INSTANCE is used as the
            // engine instead.
            if (engine == null) {
                engine = SafeCallRunner.INSTANCE;
            }
            DefaultTransaction transaction = new DefaultTransaction(this.configuration, this.service.environment, new ConsentStore(), engine);
            DefaultThreeDS2Service threeDS2Service = new DefaultThreeDS2Service(transaction, engine);
            threeDS2Service.initialize(this.configuration);
            result = new StandaloneResult.Success<>(threeDS2Service);
        }
        return result;
    }
}
