/*
 * CheckoutCrashReporter and app.crash.CrashReporter are one type, two names.
 */
package reporter

typealias CheckoutCrashReporter = app.crash.CrashReporter
