/*
 * Robolectric tests for the different constructors of TaggedHolder. They cover a query for
 * dependent work ids over a WorkDatabase, backend factory lookup from service metadata, an
 * operation result driven by recorded states, a serializer cache keyed by class and type
 * arguments, a rollout parser over two config caches, and crash-report handling after a task. The
 * direct executor runs submitted work on the calling thread, so every assertion sees that work
 * already finished.
 */
package app.bridge3

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import androidx.work.Operation
import androidx.work.SystemClock
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.WorkSpec
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.tasks.Tasks
import configerrors.ConfigParseException
import configstore.ConfigCache
import configstore.StoredConfig
import crash.CrashController
import failures.Failures
import java.io.File
import java.nio.file.Files
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import kotlinx.serialization.builtins.serializer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reports.ReportStore
import rollouts.AssignmentBuilder
import rollouts.RolloutsSnapshot

@RunWith(RobolectricTestRunner::class)
class TaggedHolderTest {
  /**
   * Runs each task at once on the caller's thread, with no queue. This keeps database and
   * crash-controller work synchronous within a test.
   */
  private val direct = Executor { it.run() }

  @Test
  fun dependentWorkIdsComeFromTheWorkDatabase() {
    val context = RuntimeEnvironment.getApplication()
    val database = WorkDatabase.create(context, direct, SystemClock(), true) as WorkDatabase_Impl
    // The dependency rows inserted below refer to these three ids.
    for (id in listOf("a", "b", "c")) {
      database.workSpecDao().insertWorkSpec(WorkSpec(id, "Worker"))
    }
    val holder = TaggedHolder(database)
    // The test depends on the second component of this holder being an insertion adapter for
    // Dependency rows.
    val adapter = holder.second as InsertionAdapter
    adapter.insert(Dependency("b", "a"))
    adapter.insert(Dependency("c", "a"))
    // An existing pair is ignored, not duplicated.
    adapter.insert(Dependency("b", "a"))

    // Work a has dependents b and c. Their order is not fixed, hence the sort. Work b has no
    // dependents, and a null id also gives an empty list.
    assertEquals(listOf("b", "c"), holder.getDependentWorkIds("a").sortedBy { it })
    assertTrue(holder.getDependentWorkIds("b").isEmpty())
    assertTrue(holder.getDependentWorkIds(null).isEmpty())
    database.close()
  }

  @Test
  fun backendFactoriesAreNamedInServiceMetadata() {
    val context = RuntimeEnvironment.getApplication()
    val service = ServiceInfo()
    service.packageName = context.packageName
    service.name = TransportBackendDiscovery::class.java.name
    service.metaData = Bundle().apply {
      // The value names two backends for the one factory, separated by commas, with a blank entry
      // between them. The ignored: key lies outside the backend: prefix and must not override cct.
      putString("backend:" + CctBackendFactory::class.java.name, "cct, ,other")
      putString("ignored:x.Y", "cct")
    }
    // Registers the service with the shadow package manager so the holder can read its metadata.
    shadowOf(context.packageManager).addOrUpdateService(service)
    val holder = TaggedHolder(context)

    assertTrue(holder.findBackendFactory("cct") is CctBackendFactory)
    assertTrue(holder.findBackendFactory("other") is CctBackendFactory)
    // A name that no metadata entry lists gives null.
    assertNull(holder.findBackendFactory("missing"))
  }

  @Test
  fun operationResultFollowsRecordedStates() {
    val done = TaggedHolder(0.toByte(), 17)
    // Before any state is recorded, the result future is not done. Recording SUCCESS completes it
    // with that very object.
    assertFalse(done.getResult().isDone)
    done.recordEvent(Operation.SUCCESS)
    assertSame(Operation.SUCCESS, done.getResult().get())

    val failed = TaggedHolder(0.toByte(), 17)
    val error = IllegalStateException("boom")
    // A FAILURE state makes get throw ExecutionException, and its cause is the recorded throwable
    // itself.
    failed.recordEvent(Operation.State.FAILURE(error))
    try {
      failed.getResult().get()
      fail()
    } catch (e: ExecutionException) {
      assertSame(error, e.cause)
    }
  }

  @Test
  fun serializerLookupComputesOncePerClassAndTypes() {
    var calls = 0
    // The compute function counts its calls and fails for Int::class, so the test can see when the
    // cache is bypassed.
    val compute: (Any?, Any?) -> Any? = { key, _ ->
      calls++
      if (key == Int::class) throw IllegalArgumentException("no serializer") else String.serializer()
    }
    val holder = TaggedHolder(compute as kotlin.jvm.functions.Function2<*, *, *>)
    assertSame(String.serializer(), holder.lookup(String::class, arrayListOf<Any>()))
    assertSame(String.serializer(), holder.lookup(String::class, arrayListOf<Any>()))
    // The second String lookup is served from the cache, so compute ran only once.
    assertEquals(1, calls)
    // A failure is cached as well.
    val failure = holder.lookup(Int::class, arrayListOf<Any>())
    assertTrue(failure is Failures.Failure)
    // The failure is also kept: the same Failure object comes back, and compute ran only twice in
    // all.
    assertSame(failure, holder.lookup(Int::class, arrayListOf<Any>()))
    assertEquals(2, calls)
  }

  @Test
  fun rolloutValuesComeFromActiveThenDefaultConfig() {
    // Worked example: r1 affects k1 and k2, r2 affects only k2, and r3 affects no key.
    val rollouts = JSONArray()
      .put(JSONObject().put("rolloutId", "r1").put("variantId", "v1").put("affectedParameterKeys", JSONArray().put("k1").put("k2")))
      .put(JSONObject().put("rolloutId", "r2").put("variantId", "v2").put("affectedParameterKeys", JSONArray().put("k2")))
      .put(JSONObject().put("rolloutId", "r3").put("variantId", "v3").put("affectedParameterKeys", JSONArray()))
    val active = ConfigCache(StoredConfig(JSONObject().put("k1", "active"), JSONArray(), 1))
    // The active config has only k1. The defaults have k1 and k2, so k2 must come from the
    // defaults.
    val defaults = ConfigCache(StoredConfig(JSONObject().put("k1", "default").put("k2", "fallback"), JSONArray(), 1))
    // Crosswise constructor: the second argument is stored in first.
    val holder = TaggedHolder(4, defaults, active)

    val snapshot: RolloutsSnapshot = holder.parseRolloutsState(StoredConfig(JSONObject(), rollouts, 7))

    val values = snapshot.assignments.map { it as AssignmentBuilder.Assignment }.associate { it.rolloutId to it.parameterValue }
    // r1 takes k1 from the active config, r2 falls back to the default for k2, and r3 with no keys
    // gets an empty string.
    assertEquals(mapOf("r1" to "active", "r2" to "fallback", "r3" to ""), values)
  }

  @Test(expected = ConfigParseException::class)
  fun rolloutWithoutVariantFailsTheParse() {
    // This rollout has no variantId, which is enough to make the whole parse throw.
    val rollouts = JSONArray().put(JSONObject().put("rolloutId", "r1").put("affectedParameterKeys", JSONArray()))
    TaggedHolder(4, ConfigCache(), ConfigCache()).parseRolloutsState(StoredConfig(JSONObject(), rollouts, 1))
  }

  @Test
  fun declinedCrashReportsAreDeleted() {
    val root = Files.createTempDirectory("crash").toFile()
    val dirs = ReportStore.Folders(File(root, "reports"), File(root, "priority"), File(root, "native"))
    // Each report folder gets one subfolder, so the test can check that the folders are emptied.
    listOf(dirs.reportsDir, dirs.priorityReportsDir, dirs.nativeReportsDir).forEach { File(it, "one").mkdirs() }
    File(root, "x.report").writeText("r")
    // A .report file and a plain text file at the root show that declining removes only report
    // files.
    File(root, "keep.txt").writeText("k")
    val controller = CrashController(
      CrashController.FileStore(root),
      CrashController.ReportManager(ReportStore(dirs)),
      CrashController.DataCollectionArbiter(),
      CrashController.BackgroundWorker(direct),
    )
    val holder = TaggedHolder(Tasks.forResult<Any?>(null), controller, 6, false)

    // false declines sending: report files and the reports and native folders are cleared, and
    // unsentReportsHandled completes.
    holder.then(false)

    assertFalse(File(root, "x.report").exists())
    assertTrue(File(root, "keep.txt").exists())
    assertEquals(0, dirs.reportsDir.listFiles()!!.size)
    assertEquals(0, dirs.nativeReportsDir.listFiles()!!.size)
    assertTrue(controller.unsentReportsHandled.task.isComplete)
  }

  @Test
  fun approvedCrashReportsCompleteAfterTheTask() {
    val root = Files.createTempDirectory("crash").toFile()
    val dirs = ReportStore.Folders(File(root, "reports"), File(root, "priority"), File(root, "native"))
    val controller = CrashController(
      CrashController.FileStore(root),
      CrashController.ReportManager(ReportStore(dirs)),
      CrashController.DataCollectionArbiter(),
      CrashController.BackgroundWorker(direct),
    )
    val holder = TaggedHolder(Tasks.forResult<Any?>("settings"), controller, 6, false)

    // true approves sending: explicit approval is recorded, and unsentReportsHandled completes
    // once the settings task has its result.
    holder.then(true)

    assertTrue(controller.dataCollectionArbiter.explicitApproval.task.isComplete)
    assertTrue(controller.unsentReportsHandled.task.isComplete)
  }
}
