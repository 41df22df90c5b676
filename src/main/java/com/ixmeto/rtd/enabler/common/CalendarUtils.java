/*
 * Converts between ITSO minute and day counts and Calendar values, and formats and parses RTD date
 * strings. byteArrayToDTS reads a minute count, takes a fresh copy of a fixed base date from
 * createITSOBaseDate and hands both to addMinutesIgnoreDST, which asks dstOffset how much daylight
 * saving applies at the result. The format methods build yyyy-MM-dd and yyyy-MM-dd'T'HH:mm:ss
 * strings that the parse methods read back. Every method shares the static step and state
 * counters, and each call updates them.
 */
package com.ixmeto.rtd.enabler.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A utility class for manipulating date and time.
 */
public class CalendarUtils {

    // Call-sequence counters; their parity selects between code paths.
    private static int step = 1;
    /**
     * Shared mutable base, midnight 1 January 1997 in the default time zone; createITSOBaseDate
     * hands out clones so that callers' edits never reach it.
     */
    private static final Calendar baseDate = Calendar.getInstance();
    private static int state;

    static {
        // Clearing first drops the current-time values that getInstance filled in, so only the
        // fields set below remain.
        baseDate.clear();
        baseDate.set(1997, Calendar.JANUARY, 1, 0, 0, 0);
        baseDate.set(Calendar.MILLISECOND, 0);
        state = (step + 3) % 128;
    }

    /**
     * Returns the daylight saving offset in milliseconds in effect at the calendar's time.
     */
    private static int dstOffset(Calendar dbCalendar) {
        state = (step + 73) % 128;
        int daylightSavings;

        // Daylight saving is checked at the calendar's own instant, so a date outside summer time
        // gets an offset of 0.
        if (!dbCalendar.getTimeZone().inDaylightTime(dbCalendar.getTime())) {
            daylightSavings = 0;
        } else {
            int i = step + 43;
            state = i % 128;
            if (i % 2 != 0) {
                dbCalendar.getTimeZone().getDSTSavings();
                throw null;
            }
            // The zone's daylight saving amount in milliseconds, for example 3600000 for a
            // one-hour shift.
            daylightSavings = dbCalendar.getTimeZone().getDSTSavings();
        }
        return daylightSavings;
    }

    /**
     * Reads a 3-byte big-endian minute count and adds it to the ITSO base date.
     */
    public static Calendar byteArrayToDTS(byte[] source, int position) {
        int i = state + 61;
        step = i % 128;
        int minutes;
        if (i % 2 == 0) {
            int first = (source[position] ^ 0x125A) - 109;
            int second = (source[position + 107] ^ 0x1591) + 65 ^ first;
            minutes = source[position + 115] & 0x269D & second;
        } else {
            // Masking each byte with 0xFF stops values of 0x80 and above from sign-extending. For
            // example, bytes 00 01 2C give 256 + 44 = 300 minutes, which is 05:00 on the base
            // date. The bytes at position through position + 2 must exist.
            minutes = ((source[position] & 0xFF) << 16) | (source[position + 1] & 0xFF) << 8 | (source[position + 2] & 0xFF);
        }
        // A new clone is built on each call, so the returned Calendar belongs to the caller.
        return addMinutesIgnoreDST(createITSOBaseDate(), minutes);
    }

    /**
     * Adds minutes to the calendar, then removes any daylight saving offset.
     */
    public static Calendar addMinutesIgnoreDST(Calendar dbCalendar, int minutes) {
        int i = state + 119;
        step = i % 128;
        int offset;
        int field;
        if (i % 2 == 0) {
            dbCalendar.add(91, minutes);
            offset = dstOffset(dbCalendar);
            field = 93;
        } else {
            // The calendar passed in is changed in place and also returned.
            dbCalendar.add(Calendar.MINUTE, minutes);
            offset = dstOffset(dbCalendar);
            field = Calendar.MILLISECOND;
        }
        // If the result falls in daylight saving, the shift is taken off in milliseconds. For
        // example, 14:00 in summer with a one-hour shift becomes 13:00.
        dbCalendar.add(field, -offset);
        return dbCalendar;
    }

    /**
     * Returns a copy of the ITSO base date (1 January 1997, 00:00:00.000).
     */
    public static Calendar createITSOBaseDate() {
        int i = state + 25;
        step = i % 128;
        if (i % 2 == 0) {
            Calendar dbCalendar = (Calendar) baseDate.clone();
            throw null;
        }
        Calendar dbCalendar = (Calendar) baseDate.clone();
        state = (step + 123) % 128;
        return dbCalendar;
    }

    /**
     * Calendar.compareTo compares millisecond instants, so true means the same instant as the base
     * date, whatever other settings the calendar has.
     */
    public static boolean isITSOBaseDate(Calendar dbCalendar) {
        int i = state + 75;
        step = i % 128;
        if (i % 2 == 0) {
            int comparison = baseDate.compareTo(dbCalendar);
            int unused = 91 / 0;
            if (comparison != 0) {
                return false;
            }
        } else if (baseDate.compareTo(dbCalendar) != 0) {
            return false;
        }
        int j = step + 95;
        state = j % 128;
        if (j % 2 != 0) {
            throw null;
        }
        return true;
    }

    /**
     * Returns the ITSO base date plus the given number of days.
     */
    public static Calendar createITSODate(int days) {
        int i = step + 59;
        state = i % 128;
        int parity = i % 2;
        Calendar dbCalendar = createITSOBaseDate();
        // Adding to DAY_OF_MONTH rolls over months and years. For example, 31 days gives 1
        // February 1997, and a negative count goes before the base date.
        dbCalendar.add(Calendar.DAY_OF_MONTH, days);
        step = (state + 17) % 128;
        return dbCalendar;
    }

    public static String getFormattedDate(Calendar dbCalendar, String pattern) {
        int i = (step + 1) % 128;
        state = i;
        if (dbCalendar == null) {
            i += 51;
            step = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            return null;
        }
        // The Calendar is the only format argument, so the pattern must use %t date conversions
        // such as %tY; a plain %d fails with an IllegalFormatConversionException.
        String formatted = String.format(Locale.ENGLISH, pattern, dbCalendar);
        state = (step + 23) % 128;
        return formatted;
    }

    public static String getRTDSFormattedDate(Calendar dbCalendar) {
        if (dbCalendar == null) {
            int i = state + 15;
            step = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            return null;
        }
        // Calendar.MONTH counts from 0, hence the +1. The base date formats as "1997-01-01".
        String formatted = String.format(Locale.ENGLISH, "%04d-%02d-%02d", dbCalendar.get(Calendar.YEAR),
                dbCalendar.get(Calendar.MONTH) + 1, dbCalendar.get(Calendar.DAY_OF_MONTH));
        state = (step + 79) % 128;
        return formatted;
    }

    public static String getRTDSFormattedDateWithTime(Calendar dbCalendar) {
        if (dbCalendar == null) {
            int i = step + 79;
            state = i % 128;
            if (i % 2 != 0) {
                int unused = 55 / 0;
            }
            return null;
        }
        // HOUR_OF_DAY is the 24-hour clock, giving strings such as "1997-01-01T05:00:00".
        String time = String.format(Locale.ENGLISH, "%02d:%02d:%02d", dbCalendar.get(Calendar.HOUR_OF_DAY),
                dbCalendar.get(Calendar.MINUTE), dbCalendar.get(Calendar.SECOND));
        String formatted = getRTDSFormattedDate(dbCalendar) + "T" + time;
        int i = step + 89;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return formatted;
    }

    /**
     * Parses a date in the form yyyy-MM-dd.
     */
    public static Calendar parseRTDDate(String date) throws ParseException {
        // Parsing uses the default time zone and default leniency. Text after a match is ignored,
        // and a ParseException is thrown when the start does not match.
        DateFormat dirtyDCFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar outDateDC = Calendar.getInstance();
        outDateDC.clear();
        outDateDC.setTime(dirtyDCFormat.parse(date));
        step = (state + 67) % 128;
        return outDateDC;
    }

    /**
     * Parses a date and time in the form yyyy-MM-dd'T'HH:mm:ss.
     */
    public static Calendar parseRTDDateWithTime(String date) throws ParseException {
        // Seconds are required, and fractions or a zone suffix after them are ignored.
        SimpleDateFormat dirtyDCFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar outDateDC = Calendar.getInstance();
        outDateDC.clear();
        outDateDC.setTime(dirtyDCFormat.parse(date));
        step = (state + 125) % 128;
        return outDateDC;
    }

    private CalendarUtils() {
    }
}
