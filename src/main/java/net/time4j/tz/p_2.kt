/*
 * Lets code name the ZonalOffset type by the alias p_2.
 */
package net.time4j.tz

typealias p_2 = ZonalOffset
