package app.crashes

/**
 * One stored crash: the text of the exception and its stack trace as written by
 * printStackTrace, so the stored lines can be parsed back into frames.
 */
data class CrashReportRecord(
    val id: String,
    val timestamp: Long,
    val message: String,
    val stackTrace: String,
    val exceptionMessage: String?,
    val exceptionClass: String,
) {
    companion object {
        /** Matches a frame line "at class.method(File.kt:42)": group 1 the method path, group 2 the file part. */
        val stackTraceRegex = Regex("""^\s*at\s+(\S+)\((.*)\)\s*$""")
    }
}
