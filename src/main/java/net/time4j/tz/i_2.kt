/*
 * Lets code name the TZID zone id type as i_2.
 */
package net.time4j.tz

typealias i_2 = TZID
