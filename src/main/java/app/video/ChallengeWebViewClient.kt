/*
 * Routes WebView callbacks to behaviour picked by mode. Mode 0 turns string URL loads into an
 * event sent from the WebView itself. Modes 1 and 2 set a challenge fragment's loading state as
 * pages start and finish. Mode 2 also sends every subresource and navigation through
 * HtmlChallengeFragment.processLoadRequest, and mode 3 passes a URL's query parameters to a
 * ChallengeHTMLView. Each callback casts target to the type its mode expects, so a mismatched
 * target fails with ClassCastException on the first callback that handles that mode. Modes a
 * callback does not handle fall back to the WebViewClient defaults.
 */
package app.video

import actions.ViewAction
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import challenge.ErrorReporter
import challenge.QueryPayload
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeHTMLView
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.w_2
import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import requests.RequestDescriber
import tasks.ChallengeTask
import threeds.internal.ChallengeFragment
import threeds.internal.HtmlChallengeFragment
import threeds.internal.WebViewRequestData

/**
 * An instance keeps one mode and one target for its whole life, since both are fixed in the
 * constructor.
 */
class ChallengeWebViewClient : WebViewClient {

    /**
     * These are static, so every mode 3 instance reads and advances the same pair.
     */
    companion object {
        // Counters mixed on every string-based URL check.
        @JvmField
        var step = 0

        @JvmField
        var seed = 1
    }

    // The type held in target depends on mode.
    val target: Any
    /**
     * Mode 0 expects a WebView that is also a WebViewHost, mode 1 a ChallengeFragment, mode 2 an
     * HtmlChallengeFragment and mode 3 a ChallengeHTMLView; with any other value every callback
     * falls through to the base class.
     */
    val mode: Int

    constructor(target: Any, mode: Int) {
        this.target = target
        this.mode = mode
    }

    /**
     * Mode 1 always clears loading when a page finishes. Mode 2 leaves loading set when
     * isChallengeUrl accepts the finished URL, so it clears loading only for other pages.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            1 -> {
                Checkout3DSLogger.f("onPageFinished: $url", null, "3DS1HTMLChallenge", 2)
                val challengeFragment = target as ChallengeFragment
                challengeFragment.setLoading(false)
                return
            }
            2 -> {
                val message = "onPageFinished: " + url
                val challengeFragment = target as HtmlChallengeFragment
                Checkout3DSLogger.f(message, null, challengeFragment.logTag, 2)
                // A null url reaches isChallengeUrl as null instead of being wrapped, so that
                // method decides the null case itself.
                if (!HtmlChallengeFragment.isChallengeUrl(if (url != null) WebViewRequestData(Uri.parse(url), null) else null)) {
                    challengeFragment.setLoading(false)
                }
                return
            }
            else -> super.onPageFinished(view, url)
        }
    }

    /**
     * Both handled modes set loading to true. Mode 1 uses a fixed log tag and skips the base call,
     * while mode 2 logs under the fragment's own tag and calls the base method first.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (mode) {
            1 -> {
                Checkout3DSLogger.f("onPageStarted: $url", null, "3DS1HTMLChallenge", 2)
                val challengeFragment = target as ChallengeFragment
                challengeFragment.setLoading(true)
                return
            }
            2 -> {
                val message = "onPageStarted: " + url
                val challengeFragment = target as HtmlChallengeFragment
                Checkout3DSLogger.f(message, null, challengeFragment.logTag, 2)
                super.onPageStarted(view, url, favicon)
                challengeFragment.setLoading(true)
                return
            }
            else -> super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Only mode 2 filters requests. A request loads normally only when processLoadRequest does not
     * return true and the URI is data:text/html or about:blank; every other request, including a
     * null one, gets an empty response. The WebView calls this off the UI thread, so the view work
     * is posted to the view.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        when (mode) {
            2 -> {
                val message = "shouldInterceptRequest: WebResourceRequest= " +
                    (if (request != null) RequestDescriber.describe(request) else null)
                val challengeFragment = target as HtmlChallengeFragment
                val logTag = challengeFragment.logTag
                Checkout3DSLogger.f(message, null, logTag, 2)

                val webViewRequestData =
                    if (request != null) WebViewRequestData(request.url, request.method) else null
                // A request goes through only when processLoadRequest declines it and startsWith
                // matches its URI against data:text/html or about:blank. Returning null makes the
                // WebView load it normally.
                if (webViewRequestData?.let { challengeFragment.processLoadRequest(it) } != true && webViewRequestData != null) {
                    // Because startsWith ignores case, ABOUT:BLANK passes, while any http or https
                    // request falls through to the block below.
                    val uri = webViewRequestData.url?.toString()
                    if (uri != null && (uri.startsWith("data:text/html", true) || uri.startsWith("about:blank", true))) {
                        return null
                    }
                }
                Checkout3DSLogger.f(
                    "shouldInterceptRequest: Attempt to load external resource blocked: " + webViewRequestData?.url,
                    null,
                    logTag,
                    2
                )
                if (view != null) {
                    // The ViewAction with code 3 goes onto the view's message queue and so runs on
                    // its thread, not on this worker thread.
                    view.post(ViewAction(view, 3))
                }
                // Returning a response, not null, stops the WebView from fetching the resource
                // itself, and the zero-byte stream gives the page an empty document.
                return WebResourceResponse(
                    "text/html",
                    "UTF-8",
                    ByteArrayInputStream(ByteArray(0))
                )
            }
            else -> return super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * In mode 2 every navigation is cancelled by returning true, even for a null request.
     * processLoadRequest gets the URL and method, and its result is not used here. Other modes go
     * to the base method, which passes the URL string on to the string overload below.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        when (mode) {
            2 -> {
                val challengeFragment = target as HtmlChallengeFragment
                Checkout3DSLogger.f(
                    "shouldOverrideUrlLoading: WebResourceRequest= " +
                        (if (request != null) RequestDescriber.describe(request) else null),
                    null,
                    challengeFragment.logTag,
                    2
                )
                if (request != null) challengeFragment.processLoadRequest(WebViewRequestData(request.url, request.method))
                return true
            }
            else -> return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Mode 0 cancels the load and instead dispatches an event carrying the URL under targetUrl.
     * The event is built with w_2 from the view's id from WebViewIds.idOf, the map and the
     * constant 9.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        when (mode) {
            0 -> {
                val params: WritableMap = Arguments.createMap()
                params.putString("targetUrl", url)
                val webView = target as WebView
                (webView as WebViewHost).dispatchEvent(webView, w_2(WebViewIds.idOf(webView), params, 9))
                return true
            }
            // Every exit from mode 3 returns false, so the WebView still loads the URL. A
            // non-empty URL is parsed and a ChallengeTask(0) aimed at the view is posted. A
            // hierarchical URI that does not contain data:text/html then has its query rebuilt and
            // passed to m.
            3 -> {
                val seedValue = seed
                val seedLow = seedValue and 7
                val mixed = ((seedValue or 7) and seedLow.inv()) - (-(-(seedLow shl 1))).inv() - 1
                step = mixed % 128
                if (mixed % 2 != 0) {
                    val empty = url!!.isEmpty()
                    val quotient = 14 / 0
                    if (empty) {
                        val next = step + 50
                        seed = (next.inv() + (next shl 1)) % 128
                        return false
                    }
                } else if (url!!.isEmpty()) {
                    val next = step + 50
                    seed = (next.inv() + (next shl 1)) % 128
                    return false
                }

                // Parsing comes before the task is posted, so the task is queued for every
                // non-empty URL, whether or not it is hierarchical.
                val uri = Uri.parse(url)
                val challengeView = target as ChallengeHTMLView
                // The task is queued on challengeView.mainLooper instead of running inline. It
                // runs only when that looper takes its next message, which comes after this
                // callback when both share a thread.
                val handler = Handler(challengeView.mainLooper)
                val task = ChallengeTask(0)
                task.target = challengeView
                handler.post(task)

                // The labelled block lets the query loop leave through return@done and still reach
                // the counter update and the return false below.
                run done@{
                    // A data: URL is opaque, because nothing after its scheme begins with a slash,
                    // so it takes the else branch. There it is reported with code 10616 and i is
                    // called without any query.
                    if (uri.isHierarchical) {
                        val hierarchyState = ChallengeHTMLView.i
                        val hierarchyCommon = hierarchyState and 0x15
                        val hierarchyDiff = (hierarchyState or 0x15) and hierarchyCommon.inv()
                        val hierarchyCarry = -(-(hierarchyCommon shl 1))
                        ChallengeHTMLView.h =
                            (((hierarchyDiff or hierarchyCarry) shl 1) - (hierarchyDiff xor hierarchyCarry)) % 128
                        // The check looks anywhere in the string, so a hierarchical URL with
                        // data:text/html in its path or query skips both the query hand-off and
                        // the call to i.
                        if (!uri.toString().contains("data:text/html")) {
                            val queryParameterNames = uri.queryParameterNames
                            // Builds "name=value&name=value", with both sides passed through
                            // URLEncoder.encode (UTF-8) in the order queryParameterNames gives. Each
                            // name appears once with its first value, so "?a=1&a=2" yields "a=1".
                            val queryParamsString = StringBuilder()
                            try {
                                val iterator = queryParameterNames.iterator()
                                val loopState = ChallengeHTMLView.i
                                val loopCommon = loopState and 0x2f
                                val loopShifted = ((loopState xor 0x2f) or loopCommon) shl 1
                                val loopNegated = -((loopState or 0x2f) and loopCommon.inv())
                                ChallengeHTMLView.h =
                                    ((loopShifted xor loopNegated) + ((loopNegated and loopShifted) shl 1)) % 128
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        // When the names run out, the built string is wrapped by
                                        // QueryPayload.of and passed to m. A URL with no query
                                        // produces an empty string here.
                                        challengeView.m(QueryPayload.of(queryParamsString.toString()))
                                        val endState = ChallengeHTMLView.i
                                        val endCommon = endState and 0x1b
                                        val endDiff = (endState or 0x1b) and endCommon.inv()
                                        val endCarry = endCommon shl 1
                                        val endSum = (endDiff and endCarry) + (endDiff or endCarry)
                                        ChallengeHTMLView.h = endSum % 128
                                        if (endSum % 2 != 0) {
                                            throw NullPointerException()
                                        }
                                        return@done
                                    }
                                    val nextState = ChallengeHTMLView.i
                                    val nextCommon = nextState and 0x53
                                    val nextSum = -(-((nextState xor 0x53) or nextCommon))
                                    ChallengeHTMLView.h = ((nextCommon and nextSum) + (nextSum or nextCommon)) % 128
                                    val queryParam = iterator.next()
                                    if (queryParamsString.toString().isNotEmpty()) {
                                        val sepState = ChallengeHTMLView.h
                                        val sepCommon = sepState and 0x6b
                                        val sepSum = (((sepState xor 0x6b) or sepCommon) shl 1) -
                                            (-((sepState or 0x6b) and sepCommon.inv())).inv() - 1
                                        ChallengeHTMLView.i = sepSum % 128
                                        if (sepSum % 2 == 0) {
                                            queryParamsString.append("&")
                                            throw NullPointerException()
                                        }
                                        queryParamsString.append("&")
                                        ChallengeHTMLView.h = (ChallengeHTMLView.i + 71) % 128
                                    }
                                    // For example, ?q=a%20b&r=1 yields names q and r;
                                    // getQueryParameter decodes q to "a b", and URLEncoder turns
                                    // it into a+b, giving q=a+b&r=1.
                                    queryParamsString.append(URLEncoder.encode(queryParam, "UTF-8"))
                                    queryParamsString.append("=")
                                    queryParamsString.append(URLEncoder.encode(uri.getQueryParameter(queryParam), "UTF-8"))
                                    val appendState = ChallengeHTMLView.h
                                    val appendLow = appendState and 1
                                    ChallengeHTMLView.i =
                                        (((appendState or 1) and appendLow.inv()) + (appendLow shl 1)) % 128
                                }
                            } catch (e: UnsupportedEncodingException) {
                                // Encoding failed: the view is closed out below without the query.
                            }
                            // This runs only after an encoding exception. A normal finish leaves
                            // the block through return@done, which skips this call and the tail
                            // counter update below.
                            challengeView.i()
                        }
                        val tailState = ChallengeHTMLView.i
                        val tailDiff = tailState xor 9
                        val tailShifted = ((tailState and 9) or tailDiff) shl 1
                        val tailNegated = -tailDiff
                        ChallengeHTMLView.h = ((tailShifted and tailNegated) + (tailShifted or tailNegated)) % 128
                    } else {
                        // This branch handles opaque URIs: it reports code 10616, calls i, and
                        // never reads a query.
                        ErrorReporter.getInstance().report("10616", " URI is not hierarchical", null)
                        challengeView.i()
                        val flatState = ChallengeHTMLView.h
                        val flatSum = ((flatState or 0x39) shl 1) -
                            ((flatState.inv() and 0x39) or (flatState and 0x39.inv()))
                        ChallengeHTMLView.i = flatSum % 128
                        if (flatSum % 2 == 0) {
                            throw NullPointerException()
                        }
                    }
                }

                // Every non-empty URL that gets this far advances the shared counters once more
                // before returning false.
                val finalSeed = seed
                val finalCommon = finalSeed and 0x2b
                val finalMixed = (finalSeed xor 0x2b) or finalCommon
                step = (((finalCommon or finalMixed) shl 1) - (finalMixed xor finalCommon)) % 128
                val next = step + 50
                seed = (next.inv() + (next shl 1)) % 128
                return false
            }
            else -> return super.shouldOverrideUrlLoading(view, url)
        }
    }

}
