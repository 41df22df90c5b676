/*
 * Reads one field from the holder's calendar each time it is invoked, with the field picked by
 * kind.
 */
package app.time;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class CalendarFieldSupplier extends Lambda implements Function0 {
    public final int kind;
    public final CalendarHolder holder;

    public CalendarFieldSupplier(CalendarHolder calendarHolder, int i) {
        super(0);
        this.kind = i;
        this.holder = calendarHolder;
    }

    @Override
    public final Object invoke() {
        // Standard Calendar field ids: kind 0 reads day of month, 1 hour of day, 2 minute, 3
        // month, 4 second, and any other kind the year.
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.holder.calendar.get(5));
            case 1:
                return Integer.valueOf(this.holder.calendar.get(11));
            case 2:
                return Integer.valueOf(this.holder.calendar.get(12));
            case 3:
                // Calendar months count from 0, so a stored 2 is returned as 3.
                return Integer.valueOf(this.holder.calendar.get(2) + 1);
            case 4:
                return Integer.valueOf(this.holder.calendar.get(13));
            default:
                return Integer.valueOf(this.holder.calendar.get(1));
        }
    }
}
