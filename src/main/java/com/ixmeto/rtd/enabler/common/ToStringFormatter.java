/*
 * Two helpers do the work. appendDate writes a date and time formatted by CalendarUtils, or "null"
 * for a null date, followed by a separator. appendAndBuild appends a value and an ending and
 * returns the builder's whole text. The other methods forward to one of these two unchanged, so
 * each behaves exactly like the helper it calls.
 */
package com.ixmeto.rtd.enabler.common;

import java.util.Calendar;

/**
 * Helpers the toString methods of the card types share.
 */
public final class ToStringFormatter {
    private ToStringFormatter() {}

    public static void appendDate(Calendar date, StringBuilder sb, String next) {
        // The conditional has type String, so a null date appends the text "null" rather than
        // failing.
        sb.append(date == null ? null : CalendarUtils.getRTDSFormattedDateWithTime(date)).append(next);
    }

    public static void appendCalendar(Calendar date, StringBuilder sb, String next) {
        appendDate(date, sb, next);
    }

    public static void appendLabeled(Calendar date, StringBuilder sb, String next) {
        appendDate(date, sb, next);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String end) {
        // The value goes through String.valueOf, so null appears as "null". The builder stays
        // usable after toString.
        return sb.append(value).append(end).toString();
    }

    public static String appendWithSuffix(StringBuilder sb, Object value, String end) {
        return appendAndBuild(sb, value, end);
    }

    public static String finish(StringBuilder sb, Object value, String end) {
        return appendAndBuild(sb, value, end);
    }

    public static String format(StringBuilder sb, Object value, String end) {
        return appendAndBuild(sb, value, end);
    }
}
