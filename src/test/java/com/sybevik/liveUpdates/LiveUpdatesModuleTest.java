/*
 * Calls LiveUpdatesModule with JavaOnlyMap arguments and reads the posted notification back from
 * Robolectric's NotificationManager shadow by id 1001. The first test follows one notification
 * through startActivity, updateActivity and endActivity. It shows how fields map onto title, text,
 * sub text and the action button, and that an update keeps fields it does not name. The second
 * test shows that absent fields leave no separators behind and that an update with a non-numeric
 * progress leaves the notification untouched.
 */
package com.sybevik.liveUpdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.facebook.react.bridge.JavaOnlyMap;
import com.sybevik.host.HostReactContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** PAYGLiveUpdates called as JS calls it; the ongoing notification 1001 shows, changes and goes. */
@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesModuleTest {
    private LiveUpdatesModule module;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        module = new LiveUpdatesModule(new HostReactContext(app));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * String.valueOf turns a missing extra into the text "null", so a missing field fails the
     * equality checks instead of throwing.
     */
    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void startUpdateEnd() {
        assertEquals("PAYGLiveUpdates", module.getName());
        // The assertions below trace the mapping. The title is modeOfTravel then title, the text
        // joins body, startDate and status with bullets, the sub text is product, and the first
        // action is callToActionLabel.
        module.startActivity(JavaOnlyMap.of("TOC", "SR", "product", "Day ticket", "title", "to Airport",
                "body", "Gate 4", "callToActionLabel", "End trip", "status", "Active",
                "modeOfTravel", "Bus", "startDate", "09:30"));
        Notification n = notifications.getNotification(1001);
        assertEquals("Bus to Airport", text(n, Notification.EXTRA_TITLE));
        assertEquals("Gate 4 • 09:30 • Active", text(n, Notification.EXTRA_TEXT));
        assertEquals("Day ticket", text(n, Notification.EXTRA_SUB_TEXT));
        assertEquals("End trip", n.actions[0].title.toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The update names only body, label and status, yet the title and the start time 09:30
        // still show, so unnamed fields keep their earlier values.
        module.updateActivity(JavaOnlyMap.of("body", "Gate 5", "callToActionLabel", "Stop", "status", "Delayed"));
        n = notifications.getNotification(1001);
        assertEquals("Bus to Airport", text(n, Notification.EXTRA_TITLE));
        assertEquals("Gate 5 • 09:30 • Delayed", text(n, Notification.EXTRA_TEXT));
        assertEquals("Stop", n.actions[0].title.toString());

        // Ending removes the notification and leaves none at all.
        module.endActivity();
        assertNull(notifications.getNotification(1001));
        assertEquals(0, notifications.size());
    }

    @Test
    public void absentFieldsAreEmpty_andAWrongProgressTypeChangesNothing() {
        // With no mode of travel, start date or status, the title and text are just the given
        // values, with no stray spaces or bullets.
        module.startActivity(JavaOnlyMap.of("title", "Tram", "body", "Stop 3"));
        Notification n = notifications.getNotification(1001);
        assertEquals("Tram", text(n, Notification.EXTRA_TITLE));
        assertEquals("Stop 3", text(n, Notification.EXTRA_TEXT));

        // progress must be a number: the module logs the error and the notification stays as it was
        module.updateActivity(JavaOnlyMap.of("body", "Stop 4", "progress", "half"));
        // Even body, which is valid on its own, is not applied: the whole update is dropped.
        assertEquals("Stop 3", text(notifications.getNotification(1001), Notification.EXTRA_TEXT));
    }
}
