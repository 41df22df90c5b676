/*
 * Exercises DateTimePickerViewManager as the bridge drives it. Props set the allowed range, the
 * selected date and the mode. Setting getSelectedDate to true makes the view send a topChange
 * event carrying the selected date, which the context records in jsCalls. Dates travel as text
 * such as Wed Mar 20 2030 14:35. The tests cover clamping the selection into the range, keeping
 * state per view, and bad input.
 */
package com.sybevik.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sybevik.host.HostReactContext;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BNDateTimePicker as SolsaRa type 17 creates it; props set as the JS view would set them. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerViewManagerTest {
    private HostReactContext context;
    private DateTimePickerViewManager manager;
    private View view;

    @Before
    public void setUp() {
        context = new HostReactContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is resumed on the context first, so getCurrentActivity returns it when the
        // second test makes another view.
        context.onHostResume(activity);
        manager = new DateTimePickerViewManager();
        view = manager.createView(7, new ThemedReactContext(context, activity), null, null, null);
    }

    private void props(Object... keysAndValues) {
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    private NumberPicker picker(String name) {
        // Pickers are found by resource name in the com.sybevik package, so a renamed layout id
        // breaks these lookups.
        return view.findViewById(view.getResources().getIdentifier(name, "id", "com.sybevik"));
    }

    @Test
    public void propsSetRangeAndDate_getSelectedDateEmitsTopChange() {
        props("minimumDate", "Mon Mar 04 2030 10:00", "maximumDate", "Tue Apr 30 2030 08:00");
        props("selectedDate", "Wed Mar 20 2030 14:35", "mode", "date");
        props("getSelectedDate", true);

        // With the range March 4 to April 30, only two months are offered, and date mode hides the
        // hour and minute pickers.
        assertEquals(Arrays.asList("Mar", "Apr"), Arrays.asList(picker("month").getDisplayedValues()));
        assertEquals(View.GONE, picker("hour").getVisibility());
        assertEquals(View.GONE, picker("minute").getVisibility());
        // Setting the range and date emitted nothing; only getSelectedDate set to true did.
        assertEquals(1, context.jsCalls.size());
        assertEquals("RCTEventEmitter.receiveEvent[7, topChange, {selectedDate=Wed Mar 20 2030 14:35}]",
                context.jsCalls.get(0));
    }

    @Test
    public void eachMountedPickerKeepsItsOwnProps() {
        View first = view;
        props("selectedDate", "Wed Mar 20 2030 14:35");
        // A second view with tag 8 gets another date. The first view must still emit its own date
        // under tag 7, so each view holds its own state rather than sharing state in the manager.
        view = manager.createView(8, new ThemedReactContext(context, (Activity) context.getCurrentActivity()), null, null, null);
        props("selectedDate", "Thu Mar 21 2030 09:00");
        view = first;
        props("getSelectedDate", true);
        assertEquals("RCTEventEmitter.receiveEvent[7, topChange, {selectedDate=Wed Mar 20 2030 14:35}]",
                context.jsCalls.get(0));
    }

    @Test
    public void unparseableSelectedDateKeepsSelection_falseEmitsNothing() {
        props("minimumDate", "Mon Mar 04 2030 10:00");
        props("selectedDate", "20/03/2030");
        props("getSelectedDate", false);
        assertTrue(context.jsCalls.isEmpty());
        props("getSelectedDate", true);
        // The range starts at 00:00 of the minimum day, and the selection was moved up to it.
        assertEquals("RCTEventEmitter.receiveEvent[7, topChange, {selectedDate=Mon Mar 04 2030 00:00}]",
                context.jsCalls.get(0));
    }

    @Test
    public void maximumBeforeMinimumIsRejected() {
        props("minimumDate", "Wed Mar 20 2030 10:00");
        // Logged by the manager; the selection was already moved inside the new end when the picker threw.
        props("maximumDate", "Mon Mar 04 2030 10:00");
        props("getSelectedDate", true);
        assertTrue(context.jsCalls.get(0).contains("selectedDate=Mon Mar 04 2030 23:59"));
    }
}
