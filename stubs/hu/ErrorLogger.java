// Stand-in for a usage-analytics SDK that is not served on Maven Central: its error log.
package hu;

import android.util.Log;

public final class ErrorLogger {
    public static void log(Class<?> source, Exception error) {
        Log.e(source.getSimpleName(), "error", error);
    }
}
