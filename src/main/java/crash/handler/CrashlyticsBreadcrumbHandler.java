/*
 * Implementation that registers nothing: it only logs a debug note under the FirebaseCrashlytics
 * tag, and only when that tag is loggable at DEBUG level.
 */
package crash.handler;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;


public final class CrashlyticsBreadcrumbHandler implements BreadcrumbHandler
{
    @Override
    public final void registerHandler(com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler breadcrumbevent)
    {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
        {
            LogInstrumentation.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
