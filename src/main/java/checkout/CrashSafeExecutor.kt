/*
 * Lets code write CrashSafeExecutor wherever a CrashReporter is expected, interchangeably.
 */
package checkout

typealias CrashSafeExecutor = CrashReporter
