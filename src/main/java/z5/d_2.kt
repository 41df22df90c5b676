/*
 * Gives app.link.result.AnalyticsEventParams the short name d_2 in package z5.
 */
package z5

typealias d_2 = app.link.result.AnalyticsEventParams
