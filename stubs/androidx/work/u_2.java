// Stand-in for an R8-named class that work-runtime's artifact doesn't have: WorkManager's logger
// (d() the shared instance, a debug, b error, c error with a throwable; a the minimum log level).
package androidx.work;

import android.util.Log;

public final class u_2 {
    private static final u_2 INSTANCE = new u_2(Log.INFO);
    public final int a;

    public u_2(int a) {
        this.a = a;
    }

    public static u_2 d() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        if (a <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void b(String tag, String message) {
        if (a <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public void c(String tag, String message, Throwable throwable) {
        if (a <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
    }
}
