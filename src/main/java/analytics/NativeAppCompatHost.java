/*
 * Forwards a React application context and an event name straight to its w_2 superclass and adds
 * nothing else.
 */
package analytics;

import androidx.appcompat.app.w_2;

import com.facebook.react.bridge.ReactApplicationContext;

public final class NativeAppCompatHost extends w_2 {
    public NativeAppCompatHost(ReactApplicationContext reactContext, String eventName) {
        super(reactContext, eventName);
    }
}
