/*
 * One stored crash report row; toString labels its fields with the checkout_crash_reports table
 * name.
 */
package app.sdk.slots

data class CrashReport(
    val id: String,
    val timestamp: Long,
    val message: String,
    val stackTrace: String,
    val exceptionMessage: String?,
    val exceptionClass: String
) {
    override fun toString(): String =
        "Checkout_crash_reports(id=$id, timestamp=$timestamp, message=$message, stackTrace=$stackTrace, exceptionMessage=$exceptionMessage, exceptionClass=$exceptionClass)"
}
