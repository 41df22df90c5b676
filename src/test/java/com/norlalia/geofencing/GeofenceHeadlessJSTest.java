/*
 * Checks how the headless JS service turns an intent into a React Native task config. An intent
 * with extras yields the onGeofenceTransition task carrying the intent's id, a ten-second timeout,
 * permission to run in the foreground and a retry policy that refuses retries. An intent without
 * extras, or a null intent, yields null, so no task starts.
 */
package com.norlalia.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GeofenceHeadlessJSTest {

    private final GeofenceHeadlessJS service = Robolectric.buildService(GeofenceHeadlessJS.class).create().get();

    @Test
    public void aTransitionIntentBecomesTheOnGeofenceTransitionTask() {
        Intent intent = new Intent().putExtra("event", "enter").putExtra("id", "station-7");
        // getTaskConfig is called directly; the service is only created, never started.
        HeadlessJsTaskConfig config = service.getTaskConfig(intent);

        System.out.println("[headless] " + config.getTaskKey() + " " + config.getData());
        assertEquals("onGeofenceTransition", config.getTaskKey());
        assertEquals("station-7", config.getData().getString("id"));
        assertEquals(10000, config.getTimeout());
        assertTrue(config.isAllowedInForeground());
        // A failed transition task is not retried.
        assertEquals(false, config.getRetryPolicy().canRetry());
    }

    @Test
    public void anIntentWithoutExtrasStartsNoTask() {
        assertNull(service.getTaskConfig(new Intent()));
        assertNull(service.getTaskConfig(null));
    }
}
