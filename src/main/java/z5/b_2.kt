/*
 * Gives app.link.result.AnalyticsClient the short name b_2 in package z5.
 */
package z5

typealias b_2 = app.link.result.AnalyticsClient
