/*
 * Ties card detection to the activity lifecycle. startAutoDetection registers a single
 * LifecycleCallbacks with the Application, and it turns detection on in an activity when it
 * resumes and off when it pauses. Start and stop are synchronized and do nothing if the controller
 * is already in the requested state. The callbacks field is the only state they share.
 */
package com.ixmeto.rtd.enabler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.logging.Logger;

abstract class DetectionController {
    private static final Logger logger = Logger.getLogger(DetectionController.class.getName());

    /**
     * Non-null exactly while callbacks are registered with an Application.
     */
    private LifecycleCallbacks lifecycleCallbacks = null;

    public DetectionController(){}

    public abstract void enableDetection(Activity activity);
    public abstract void disableDetection(Activity activity);

    /**
     * Builds a new controller on every call, so a stop must go to the same instance that started,
     * or it finds null and unregisters nothing.
     */
    public static DetectionController getInstance(){
        return new NfcDetectionController();
    }

    public synchronized void startAutoDetection(Application app){
        if(lifecycleCallbacks == null){
            lifecycleCallbacks = new LifecycleCallbacks();
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            logger.info("Registered for app callbacks");
        } else{
            logger.info("Already registered for app callbacks");
        }
    }

    public synchronized void stopAutoDetection(Application app){
        if(lifecycleCallbacks == null){
            logger.info("Already unregistered for app callbacks");
        } else {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so that a later startAutoDetection registers again.
            lifecycleCallbacks = null;
            logger.info("Unregistered for app callbacks");
        }
    }

    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
        /**
         * Holds the outer controller that the callbacks forward resume and pause events to.
         */
        private DetectionController controller = DetectionController.this;

        private LifecycleCallbacks(){}

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public final void onActivityStarted(Activity activity) {}

        @Override
        public final void onActivityResumed(Activity activity) {
            controller.enableDetection(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            controller.disableDetection(activity);
        }

        @Override
        public final void onActivityStopped(Activity activity) {}

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public final void onActivityDestroyed(Activity activity) {}
    }
}
