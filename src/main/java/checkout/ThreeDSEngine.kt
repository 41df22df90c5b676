/*
 * Lets code write ThreeDSEngine wherever a CrashReporter is expected, interchangeably.
 */
package checkout

typealias ThreeDSEngine = CrashReporter
