/*
 * Runs as a WorkManager job that, each time it executes, logs one line and passes a
 * "HandleBarcodeRefresh" event to CustomEventEmitter.sendEvent. The event carries a map whose
 * "name" entry repeats the event name.
 */
package com.sybevik.backgroundFetchService;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

@Instrumented
public class BackgroundProcessingService extends Worker {

    public BackgroundProcessingService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        LogInstrumentation.i("BackgroundProcess", "Worker do work");
        WritableMap params = new WritableNativeMap();
        String EVENT_NAME = "HandleBarcodeRefresh";
        params.putString("name", EVENT_NAME);
        CustomEventEmitter.sendEvent(EVENT_NAME, params);
        // Success is returned once sendEvent returns, so WorkManager does not schedule a retry of
        // this run.
        return Result.success();
    }

}
