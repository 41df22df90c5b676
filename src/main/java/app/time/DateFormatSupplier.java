/*
 * Builds a new SimpleDateFormat on each call, so no formatter is shared between calls; each of the
 * two shared suppliers picks one pattern.
 */
package app.time;

import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

public final class DateFormatSupplier extends Lambda implements Function0 {
    public static final DateFormatSupplier localDateFormat = new DateFormatSupplier(0, 0);
    public static final DateFormatSupplier utcDateFormat = new DateFormatSupplier(0, 1);
    public final int kind;

    public DateFormatSupplier(int arity, int i) {
        super(arity);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Gives day.month.year, hour:minute in the default locale and the default time
                // zone.
                return new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            default:
                // The quoted Z is printed as a literal; the zone is set from
                // CalendarHolder.timeZone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
                simpleDateFormat.setTimeZone(CalendarHolder.timeZone);
                return simpleDateFormat;
        }
    }
}
