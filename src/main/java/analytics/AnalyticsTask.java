/*
 * Runs one of two blocking actions chosen by kind and always returns null. Kind 0 passes
 * sessionTimeout to zzt on the FirebaseAnalytics instance for the React context of a
 * NativeAppCompatHost target. Any other kind fetches remote config for an AnalyticsHandle target
 * and waits for it to finish.
 */
package analytics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import fg.SuccessExecutor;

import gh.ValueFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import oh.RemoteConfigDefaults;

import xf.AnalyticsHandle;

public final class AnalyticsTask implements Callable {
    public final int kind;
    public final Object target;
    public final long sessionTimeout;

    public AnalyticsTask(Object obj, long j, int i) {
        this.kind = i;
        this.target = obj;
        this.sessionTimeout = j;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        switch (this.kind) {
            case 0:
                FirebaseAnalytics.getInstance((ReactApplicationContext)((NativeAppCompatHost)this.target).b).a.zzt(this.sessionTimeout);
                return null;
            default:
                final long interval = this.sessionTimeout;
                final RemoteConfigDefaults remoteConfig = RemoteConfigDefaults.of((AnalyticsHandle)this.target);
                // An interval of -1 selects fetchDefaults(). Any other interval, say 3600, goes to
                // fetchWithTimeout(3600) followed by the ValueFactory success step. Tasks.await
                // blocks the calling thread and rethrows a failed task as ExecutionException.
                Tasks.await((interval == -1L) ? remoteConfig.fetchDefaults() : remoteConfig.client.fetchWithTimeout(interval).onSuccessTask(SuccessExecutor.INSTANCE, new ValueFactory(19)));
                return null;
        }
    }
}
