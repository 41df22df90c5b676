// Stands in for Firebase Crashlytics' internal report file store (not served under this name).
package reports

import java.io.File

/**
 * The folders where reports wait to be sent.
 */
class ReportStore(val files: Folders) {
  class Folders(
    val reportsDir: File,
    val priorityReportsDir: File,
    val nativeReportsDir: File,
  )

  companion object {
    /**
     * Deletes each file, and each folder with its content.
     */
    @JvmStatic
    fun deleteAll(files: List<File>) {
      for (file in files) {
        file.deleteRecursively()
      }
    }
  }
}
