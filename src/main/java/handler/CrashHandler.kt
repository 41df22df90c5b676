/*
 * Lets package handler name reporting.ReportHost as CrashHandler.
 */
package handler

typealias CrashHandler = reporting.ReportHost
