/*
 * Three lowercase kinds: date only, time only, or both together.
 */
package settings.enums;

public enum DateTimeKind
{
    date, time, datetime;
}
