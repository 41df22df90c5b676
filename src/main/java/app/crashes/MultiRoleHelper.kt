/*
 * Gives the crash report repository a second name in the crashes package.
 */
package app.crashes

typealias MultiRoleHelper = repository.CrashReportRepository
