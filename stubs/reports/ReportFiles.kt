// Stands in for Firebase Crashlytics' internal file helpers (not served under this name).
package reports

import java.io.File

object ReportFiles {
  /**
   * A folder listing as a list; null (no folder, or unreadable) gives an empty list.
   */
  @JvmStatic
  fun safeList(files: Array<File>?): List<File> = if (files == null) emptyList() else files.asList()
}
