/*
 * Lets code name the ZoneModelProvider type as r_2.
 */
package net.time4j.tz

typealias r_2 = ZoneModelProvider
