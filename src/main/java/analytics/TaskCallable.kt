/*
 * Runs one of several background jobs chosen by an integer, taking three untyped arguments that
 * each branch casts to the types it needs. Kinds 0 and 1 pass strings and a Bundle to the Firebase
 * Analytics instance, and kind 2 loads a cached image from a staging area or disk. Kind 3 submits
 * work to a service executor, kind 4 loads Remote Config defaults from an XML resource, and any
 * other kind queries a work database. Kind 4 blocks on Tasks.await, which throws when called on
 * the main thread, so call must run on a worker thread.
 */
package analytics

import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.Bundle
import androidx.activity.s_2
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import d9.LogWriter
import d9.Logger2
import app.imagecache.ImageCache
import fg.StandaloneService
import g9.BufferReference
import hs.ReactContextHolder
import la.CachedImage
import push.notification.TypedWrapper
import oh.RemoteConfigDefaults
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import p2.WorkDatabaseHolder
import app.util2.ImageCacheKey
import xf.AnalyticsHandle
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several background jobs, selected by [kind]. */
class TaskCallable(@JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val kind: Int) : Callable<Any?> {
  /**
   * Swaps the argument order so the string becomes arg2 and the list arg3, matching the casts in
   * the fallback branch.
   */
  constructor(arg1: WorkDatabaseHolder, arg2: ArrayList<Any?>, arg3: String)
    : this(arg1, arg3, arg2, 5)

  override fun call(): Any? {
    return when (kind) {
      // Kinds 0 and 1 need arg1 to be a NativeAppCompatHost holding a ReactApplicationContext; a
      // mismatched argument fails with ClassCastException.
      0 -> {
        val reactContext = (arg1 as NativeAppCompatHost).reactContext as ReactApplicationContext
        val firebaseAnalytics = FirebaseAnalytics.getInstance(reactContext)
        firebaseAnalytics.a.zzh(arg2 as String, arg3 as Bundle)
        null
      }
      1 -> {
        val reactContext = (arg1 as NativeAppCompatHost).reactContext as ReactApplicationContext
        val firebaseAnalytics = FirebaseAnalytics.getInstance(reactContext)
        firebaseAnalytics.a.zzk(null, arg2 as String, arg3 as String, false)
        null
      }
      2 -> {
        val isCancelled = arg1 as AtomicBoolean
        val imageCache = arg2 as ImageCache
        val key = arg3 as ImageCacheKey
        // Cancellation is checked only once before the lookup, so cancelling later does not stop
        // the load.
        if (isCancelled.get()) {
          throw CancellationException()
        } else {
          var result: CachedImage? = imageCache.stagingArea.get(key)
          val keyName = key.value
          val debugSettings = imageCache.debugSettings
          if (result != null) {
            Logger2.verbose(keyName, ImageCache::class.java, "Found image for %s in staging area")
            debugSettings.javaClass
          } else {
            Logger2.verbose(keyName, ImageCache::class.java, "Did not find image for %s in staging area")
            debugSettings.javaClass
            try {
              // A disk miss and any exception while reading or wrapping both return null, so a
              // caller cannot tell a miss from a failure.
              val buffer = imageCache.readFromDisk(key) ?: return null
              val reference = BufferReference.of(buffer)
              result = try {
                CachedImage(reference)
              } finally {
                // The local buffer reference is released whether or not CachedImage construction
                // succeeds.
                BufferReference.closeSafely(reference)
              }
            } catch (e: Exception) {
              return null
            }
          }

          // Thread.interrupted also clears the flag. When it is set, the loaded image is closed
          // before throwing so it is not leaked.
          if (Thread.interrupted()) {
            if (Logger2.handler.isLoggable(2)) {
              LogWriter.println(2, ImageCache::class.java.simpleName, "Host thread was interrupted, decreasing reference count")
            }
            if (result != null) result?.close()
            throw InterruptedException()
          } else {
            result
          }
        }
      }
      3 -> {
        val service = arg1 as StandaloneService
        val insets =
          (arg2 as Callable<*>)
        val message = s_2(29, insets, arg3 as TypedWrapper)
        // Returns the Future from submit without waiting for it.
        service.executor.submit(message)
      }
      4 -> {
        val reactContext: Context = (arg1 as ReactContextHolder).reactContext as ReactApplicationContext
        val packageName = reactContext.applicationContext.packageName
        // A missing name gives id 0, making getXml throw NotFoundException, which ends in the
        // resource_not_found exception.
        val id = reactContext.applicationContext.resources.getIdentifier(arg2 as String, "xml", packageName)

        val xml = try {
          reactContext
            .applicationContext
            .resources
            .getXml(id)
        } catch (e: Resources.NotFoundException) {
          null
        }
        if (xml != null) {
          // This parser only proves the resource exists; the resource is reopened below through
          // the defaults object's context.
          xml.close()

          val defaults = RemoteConfigDefaults.getInstance(arg3 as AnalyticsHandle)
          val context = defaults.context
          val xmlValues = HashMap<String, String>()
          var entryKey: String? = null
          var entryValue: String? = null
          var currentTag: String? = null
          var xmlParser: XmlResourceParser? = null

          try {
            val resourceContext = context.resources
            if (resourceContext == null) {
              LogInstrumentation.e(
                "FirebaseRemoteConfig",
                "Could not find the resources of the current context while trying to set defaults from an XML."
              )
            } else {
              xmlParser = resourceContext.getXml(id)
              var eventType = xmlParser.eventType
              // For <entry><key>a</key><value>1</value></entry>, the text a fills entryKey, 1
              // fills entryValue, and closing entry stores a→1 and clears both. Every end tag
              // clears currentTag, so text between elements is ignored. A repeated key overwrites
              // the earlier value.
              while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                  currentTag = xmlParser.name
                } else if (eventType == XmlPullParser.END_TAG) {
                  if (xmlParser.name == "entry") {
                    if (entryKey != null && entryValue != null) {
                      xmlValues[entryKey] = entryValue
                    } else {
                      LogInstrumentation.w(
                        "FirebaseRemoteConfig",
                        "An entry in the defaults XML has an invalid key and/or value tag."
                      )
                    }
                    entryKey = null
                    entryValue = null
                  }
                  currentTag = null
                } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                  when (currentTag) {
                    "value" -> entryValue = xmlParser.text
                    "key" -> entryKey = xmlParser.text
                    else -> LogInstrumentation.w(
                      "FirebaseRemoteConfig",
                      "Encountered an unexpected tag while parsing the defaults XML."
                    )
                  }
                }
                eventType = xmlParser.next()
              }
            }
          } catch (problem: XmlPullParserException) {
            // Parse errors are only logged, and the entries collected before the error are still
            // applied below.
            LogInstrumentation.e(
              "FirebaseRemoteConfig",
              "Encountered an error while parsing the defaults XML file.",
              problem
            )
          } catch (problem: IOException) {
            LogInstrumentation.e(
              "FirebaseRemoteConfig",
              "Encountered an error while parsing the defaults XML file.",
              problem
            )
          } finally {
            xmlParser?.close()
          }

          // Blocks until the defaults are stored; a failed task makes Tasks.await throw out of
          // call.
          Tasks.await(defaults.setDefaultsAsync(xmlValues))
          null
        } else throw Exception("resource_not_found")
      }
      else -> {
        val holder = arg1 as WorkDatabaseHolder

        val workSpecDao = holder.workDatabase.u()
        // Appends the rows to the caller's list as a side effect, then returns t()'s query result
        // for the same string.
        val workSpecIdAndStates = workSpecDao.getWorkSpecIdAndStates(arg2 as String)
        (arg3 as ArrayList<Any?>).addAll(workSpecIdAndStates)
        val dependencyDao = holder.workDatabase.t()

        dependencyDao.query(arg2 as String)
      }
    }
  }
}
