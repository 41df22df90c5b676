/*
 * Groups unrelated helpers behind one class that implements several callback and checker
 * interfaces: string validation, a native library load checked against a registry, debug logging
 * of per-host results, card elevation and padding updates, and static factories for a lazy
 * singleton, GET connections and request objects. Card state comes from a MultiHolder whose
 * primary is cast to ShapeDrawable and secondary to CardDelegate, so callers must pass holders of
 * those types. setElevation always ends by calling applyCompatPadding, and the instance methods
 * keep no state of their own.
 */
package app.network2

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import handlers.Handler2
import loading.Loader
import observer.Observer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.HashMap
import media.util.HttpMethod
import listeners.Listener
import http.HttpResponse
import nativelib.LibraryInfo
import nativelib.LibraryRegistry
import card.CardDelegate
import card.CardShadowMath
import card.ShapeDrawable
import threeds.internal.SessionEventLogger
import app.bridge3.MultiHolder
import requests.GetRequest
import requests.PostRequest
import requests.Request2
import requests.RequestSetup
import security.ct.Result
import security.ct.Validator
import resolve.Resolver
import sanitize.Sanitizer
import sanitize.UrlCharChecks
import kotlin.math.ceil

class HttpHelper : Callback2, Observer, Loader, Listener, Handler2, Validator, Resolver, Sanitizer {

    override fun getEventName(): String {
        return "topDidAppear"
    }

    override fun getAppearEventName(): String {
        return "onDidAppear"
    }

    override fun updateDigest(bytes: ByteArray?, value: Any?, digest: MessageDigest?) {
    }

    /**
     * Null yields false but an empty string yields true; otherwise the first failing rule returns
     * true, checked in order: surrounding whitespace or control characters, a leading digit or
     * '-', per-character whitespace, special, control and unsafe characters, then the whole-string
     * check. For example "9abc" fails on its first character and " abc" fails the trim check.
     */
    override fun containsInvalidChars(value: String?): Boolean {
        if (value == null) {
            return false
        } else {
            val l = value.length

            if (l == 0)
                return true

            // leading or trailing whitespace or control characters
            if (value.trim { it <= ' ' } != value) {
                return true
            }

            // first char cannot be 0-9 or -
            val c0 = value.get(0)
            if (c0 in '0'..'9' || c0 == '-') {
                return true
            }

            for (i in 0..<l) {
                val c = value.get(i)

                if (c == '\r' || c == '\n' || c == '\t' || c == ' ') {
                    return true
                }

                if (UrlCharChecks.isSpecialChar(c)) {
                    return true
                }

                if (c == '\u0008' || c == '\u000c' || c == '\n') {
                    return true
                }

                if (UrlCharChecks.isUnsafeChar(c)) {
                    return true
                }
            }

            if (UrlCharChecks.isUnsafeString(value)) {
                return true
            }

            return false
        }
    }

    /**
     * The registry is read both before and after System.load; the finally block runs the second
     * check even when loading throws, and a non-empty array at either point ends in an exception.
     */
    fun loadLibrary(flags: Int, path: String) {
        val registered = LibraryRegistry.registered
        val before = registered.get() as Array<LibraryInfo>?
        if (before != null && before.isNotEmpty()) {
            before[0]
            throw NullPointerException()
        }
        try {
            System.load(path)
        } finally {
            val after = LibraryRegistry.registered.get() as Array<LibraryInfo>?
            if (after != null && after.isNotEmpty()) {
                after[0]
                throw NullPointerException()
            }
        }
    }


    // 以 DEBUG 级别记录结果
    fun logResult(host: String, result: Result) {
        // Message text is "okHttp CTLogger ", the host, " -> " and the result's string form.
        SessionEventLogger.logger
        SessionEventLogger.logSessionError("message", "okHttp CTLogger $host -> $result", MonitoringLevel.DEBUG, null)
    }


    fun setElevation(multi: MultiHolder, elevation: Float){
        val backgroundDrawable = multi.primary as ShapeDrawable
        val useCompatPadding = (multi.secondary as CardDelegate).useCompatPadding
        val preventCornerOverlap = (multi.secondary as CardDelegate).preventCornerOverlap

        // The drawable is changed and redrawn only when the elevation or either flag differs, so
        // repeated calls with the same values skip the bounds update; padding is reapplied either
        // way.
        if (elevation != backgroundDrawable.elevation ||
            backgroundDrawable.useCompatPadding != useCompatPadding ||
            backgroundDrawable.preventCornerOverlap != preventCornerOverlap) {
            backgroundDrawable.elevation = elevation
            backgroundDrawable.useCompatPadding = useCompatPadding
            backgroundDrawable.preventCornerOverlap = preventCornerOverlap
            backgroundDrawable.updateBounds(null)
            backgroundDrawable.invalidateSelf()
        }
        applyCompatPadding(multi)

    }

    fun applyCompatPadding(multi: MultiHolder) {
        // With compat padding off, all four insets are reset to zero so earlier shadow padding
        // does not remain.
        if (!(multi.secondary  as CardDelegate).useCompatPadding) {
            multi.applyInsets(0, 0, 0, 0)
            return
        }
        val backgroundDrawable = multi.primary as ShapeDrawable
        val elevation = backgroundDrawable.elevation
        val maxElevation = backgroundDrawable.maxElevation
        val preventCornerOverlap = (multi.secondary as CardDelegate).preventCornerOverlap
        // Shadow padding is rounded up to whole pixels, e.g. 2.3 becomes 3; the horizontal value
        // fills the first and third arguments and the vertical value the second and fourth.
        val hPadding = ceil(
            CardShadowMath.horizontalPadding(elevation, maxElevation, preventCornerOverlap).toDouble()
        ).toInt()
        val vPadding = ceil(
            CardShadowMath.verticalPadding(elevation, maxElevation, preventCornerOverlap).toDouble()
        ).toInt()
        multi.applyInsets(hPadding, vPadding, hPadding, vPadding)
    }


    companion object {
        @JvmField
        var instance: HttpHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): HttpHelper? {
            if (instance == null) {
                instance = HttpHelper()
            }
            return instance
        }


        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(urlString: String): HttpResponse {
            val url = URL(urlString)
            val connection: HttpURLConnection =
                URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
            connection.setRequestMethod("GET")
            connection.connect()
            return HttpResponse(connection)
        }

        @JvmStatic
        fun createRequest(httpMethod: HttpMethod): Request2? {
            // GET gets a null body and a fresh empty header map, with RequestSetup.prepare()
            // called between them; POST and every other method get a new PostRequest with no
            // further setup.
            when (httpMethod) {
                HttpMethod.GET -> {
                    val request: GetRequest = GetRequest()
                    request.body = null
                    RequestSetup.prepare()
                    request.headers = HashMap()
                    return request
                }

                HttpMethod.POST -> {
                    return PostRequest()
                }

                else -> {
                    return PostRequest()
                }
            }
        }
    }
}
