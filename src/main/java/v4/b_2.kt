/*
 * Gives Volley's cache entry type the short name b_2 in package v4.
 */
package v4

typealias b_2 = com.android.volley.Cache.Entry
