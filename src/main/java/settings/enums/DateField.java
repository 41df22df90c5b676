/*
 * Seven date and time components, declared in order from DAY to AM_PM.
 */
package settings.enums;

public enum DateField
{
    DAY, DATE, MONTH, YEAR, HOUR, MINUTE, AM_PM;
}
