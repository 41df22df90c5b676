/*
 * Lets code write SafeRunner wherever a CrashReporter is expected, interchangeably.
 */
package checkout

typealias SafeRunner = CrashReporter
