/*
 * Lets package crashreporter name checkout.CrashReporter as ServiceCore.
 */
package crashreporter

typealias ServiceCore = checkout.CrashReporter
