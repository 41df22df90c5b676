/*
 * Delivers Firebase messages to the push listener service that the app's manifest registers. The
 * tests check two outcomes: the events sent to JavaScript through the React context, and the
 * notifications posted through NotificationManager. setUp finds that service class and creates a
 * HostReactContext whose jsCalls list records each call. contextReady makes that context current
 * in the ReactInstanceManager, and appInForeground sets the process importance the service sees.
 * The last test leaves the context unset and checks that the message waits on a
 * ReactInstanceEventListener until a context is initialized.
 */
package com.dieam.reactnativepushnotification.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.facebook.react.ReactInstanceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sybevik.MainApplication;
import com.sybevik.host.HostReactContext;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNPushNotificationListenerServiceTest {
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private MainApplication app;
    private Class<? extends FirebaseMessagingService> service;
    private ReactInstanceManager host;
    private HostReactContext react;

    @Before
    public void setUp() throws Exception {
        // The cast relies on the test application being the app's MainApplication.
        app = (MainApplication) RuntimeEnvironment.getApplication();
        host = app.getReactNativeHost().getReactInstanceManager();
        react = new HostReactContext(app);
        // The service Firebase delivers to is the one the manifest registers for its messaging event.
        String name = app.getPackageManager().resolveService(new Intent(MESSAGING_EVENT).setPackage(app.getPackageName()), 0).serviceInfo.name;
        service = Class.forName(name).asSubclass(FirebaseMessagingService.class);
    }

    /** The React context the bridge would have made current once JavaScript runs. */
    private void contextReady() throws Exception {
        // mCurrentReactContext is private, so reflection sets it to the test context that records
        // JS calls.
        Field field = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        field.setAccessible(true);
        field.set(host, react);
    }

    private void appInForeground(boolean foreground) {
        // A single process entry carries this app's name. FOREGROUND or CACHED importance decides
        // whether the service treats the app as in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** A message as Firebase hands it over: a notification part (title, body) and data entries. */
    private void deliver(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.notification.title", title);
            bundle.putString("gcm.notification.body", body);
        }
        // data holds key-value pairs, so the loop steps by two and data must have an even length.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        // Each delivery builds and creates a new service instance and calls onMessageReceived on
        // it directly. Idling the main looper then runs any work the service posted there.
        Robolectric.buildService(service, new Intent(MESSAGING_EVENT)).create().get().onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StatusBarNotification[] posted() {
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    private JSONObject event(int index, String name) throws Exception {
        String call = react.jsCalls.get(index);
        assertTrue(call, call.startsWith("RCTDeviceEventEmitter.emit[" + name + ", "));
        // The JSON runs from just after dataJSON=, which is 9 characters, up to the last closing
        // brace in the call text.
        return new JSONObject(call.substring(call.indexOf("dataJSON=") + 9, call.lastIndexOf('}')));
    }

    @Test
    public void aMessageInTheBackgroundReachesJavaScriptAndIsPosted() throws Exception {
        contextReady();
        appInForeground(false);

        deliver("Journey update", "Your train leaves from platform 4", "id", "7", "route", "R12");

        JSONObject data = event(0, "remoteNotificationReceived");
        assertEquals("Journey update", data.getString("title"));
        assertEquals("R12", data.getString("route"));
        assertFalse(data.getBoolean("foreground"));
        assertFalse(data.getBoolean("userInteraction"));
        assertEquals(1, posted().length);
        // The data entry id 7 becomes the posted notification's id.
        assertEquals(7, posted()[0].getId());
        assertEquals("Journey update", posted()[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void inTheForegroundOnlyJavaScriptIsTold() throws Exception {
        contextReady();
        appInForeground(true);

        deliver("Top-up done", "£10 added", "id", "8");

        assertTrue(event(0, "remoteNotificationReceived").getBoolean("foreground"));
        // In the foreground nothing is posted, unless the manifest flag from the next test is set.
        assertEquals(0, posted().length);
    }

    @Test
    public void theManifestFlagShowsItInTheForegroundToo() throws Exception {
        contextReady();
        appInForeground(true);
        // The flag goes into the application metadata after setUp, and it still takes effect for
        // the message delivered next.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
            .putBoolean("com.dieam.reactnativepushnotification.notification_foreground", true);

        deliver("Top-up done", "£10 added", "id", "8");

        assertEquals(1, posted().length);
    }

    @Test
    public void contentAvailableAlsoSendsARemoteFetch() throws Exception {
        contextReady();
        appInForeground(true);

        // A message with no notification part still reaches JavaScript, and contentAvailable set
        // to TRUE adds a second call.
        deliver(null, null, "id", "9", "contentAvailable", "TRUE");

        // There are two calls: the received event at index 0, then remoteFetch at index 1.
        assertEquals(2, react.jsCalls.size());
        assertEquals("9", event(1, "remoteFetch").getString("id"));
    }

    @Test
    public void aMessageWithoutAnIdGetsARandomOne() throws Exception {
        contextReady();
        appInForeground(false);

        deliver("No id", "sent without one");

        String id = event(0, "remoteNotificationReceived").getString("id");
        // The generated id is sent to JavaScript as a string and is also the posted notification's
        // id.
        assertEquals(Integer.parseInt(id), posted()[0].getId());
    }

    @Test
    public void withoutAReactContextTheMessageWaitsForTheOneBeingCreated() throws Exception {
        // Setting mHasStartedCreatingInitialContext makes the service wait for that context
        // instead of starting a new one.
        Field started = ReactInstanceManager.class.getDeclaredField("mHasStartedCreatingInitialContext");
        started.setAccessible(true);
        started.set(host, true);   // the activity has already asked for the context
        Field field = ReactInstanceManager.class.getDeclaredField("mReactInstanceEventListeners");
        field.setAccessible(true);
        // The live listener collection is read once, so the checks before and after initialization
        // look at the same object.
        java.util.Collection<?> listeners = (java.util.Collection<?>) field.get(host);
        appInForeground(true);

        deliver("Early", "before the app started", "id", "10");

        assertTrue(react.jsCalls.isEmpty());
        // The message waits as one registered listener, and nothing has reached JavaScript yet.
        assertEquals(1, listeners.size());

        // The context must be current before the listener fires. Calling it by hand then delivers
        // the held message, and the listener removes itself.
        contextReady();
        ((com.facebook.react.ReactInstanceEventListener) listeners.iterator().next()).onReactContextInitialized(react);

        assertEquals("Early", event(0, "remoteNotificationReceived").getString("title"));
        assertTrue(listeners.isEmpty());
    }
}
