/*
 * Public object with no members, state or behavior of its own.
 */
package app.ranges

public object IntRangeCompanion {}
