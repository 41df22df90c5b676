package app.helper;

import app.dispatch4.MultiTaskRunnable;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

/**
 * Waits for the React context that a MultiTaskRunnable had the host create, then runs that task
 * once more, now with a context (code 2: a received notification, 0: a notification action).
 */
public final class ReactContextListener implements ReactInstanceEventListener {
    public final MultiTaskRunnable task;
    public final ReactInstanceManager host;
    public final int code;

    public ReactContextListener(MultiTaskRunnable task, ReactInstanceManager host, int code) {
        this.task = task;
        this.host = host;
        this.code = code;
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        host.removeReactInstanceEventListener(this);
        task.run();
    }
}
