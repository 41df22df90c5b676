/*
 * Robolectric tests of DateTimePicker's month and day wheels. A start date and an end date narrow
 * the months the picker offers, and onValueChange with a wheel index is read back through
 * getSelected. The activity is built and set up only to give the picker a Context.
 */
package datetime.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    @Test
    public void rangeOverNewYearListsMonthsOfBothYears_andIndexPastDecemberIsNextYear() {
        DateTimePicker picker = new DateTimePicker(Robolectric.buildActivity(Activity.class).setup().get());
        // The end date is set before the start date, yet the expected month list still runs from
        // November 2030 to February 2031, four entries across the year change.
        picker.setEndDate(new GregorianCalendar(2031, Calendar.FEBRUARY, 14));
        picker.setStartDate(new GregorianCalendar(2030, Calendar.NOVEMBER, 5));

        assertEquals(Arrays.asList("Nov", "Dec", "Jan", "Feb"), Arrays.asList(picker.getMonthPicker().getDisplayedValues()));
        // Index 2 in [Nov, Dec, Jan, Feb] is Jan, so the selected date has to roll over into 2031
        // rather than stay in the start year.
        picker.onValueChange(picker.getMonthPicker(), 0, 2);
        assertEquals(Calendar.JANUARY, picker.getSelected().get(Calendar.MONTH));
        assertEquals(2031, picker.getSelected().get(Calendar.YEAR));
    }

    @Test
    public void dayIndexInStartMonthCountsFromStartDay() {
        DateTimePicker picker = new DateTimePicker(Robolectric.buildActivity(Activity.class).setup().get());
        picker.setStartDate(new GregorianCalendar(2030, Calendar.MARCH, 20));
        // In the start month the day wheel begins at the start day, so index 3 is 20 + 3 = the
        // 23rd, and entry 0 is shown as "Wed, 20".
        picker.onValueChange(picker.getDayPicker(), 0, 3);
        assertEquals(23, picker.getSelected().get(Calendar.DAY_OF_MONTH));
        assertEquals("Wed, 20", picker.getDayPicker().getDisplayedValues()[0]);
    }
}
