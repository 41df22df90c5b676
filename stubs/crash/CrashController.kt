// Stands in for Firebase Crashlytics' internal crash controller (not served under this name): the
// parts the send-or-delete decision of cached reports works on.
package crash

import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.Executor
import reports.ReportStore

/**
 * The parts of crash reporting that the send-or-delete decision works on.
 */
class CrashController(
  val fileStore: FileStore,
  val reportManager: ReportManager,
  val dataCollectionArbiter: DataCollectionArbiter,
  val backgroundWorker: BackgroundWorker,
) {
  /** Completed once the cached reports were sent or deleted. */
  val unsentReportsHandled = TaskCompletionSource<Any?>()

  class FileStore(val rootDir: File)

  class ReportManager(val store: ReportStore)

  class DataCollectionArbiter {
    /** Completed when the user explicitly allows sending. */
    val explicitApproval = TaskCompletionSource<Any?>()
  }

  class BackgroundWorker(val executor: Executor)

  companion object {
    /** Crash report files in the root folder end in ".report". */
    @JvmField
    val REPORT_FILTER = FilenameFilter { _, name -> name.endsWith(".report") }
  }
}
