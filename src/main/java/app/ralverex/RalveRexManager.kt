/*
 * Turns a filled form and device information into a JSON feedback payload, with an optional Base64
 * PNG screenshot, and submits it without blocking the caller. sendFeedback first prepares the
 * screenshot, then fills a JSONObject and wraps it with the screenshot in a FeedbackItem. It then
 * launches a coroutine on the given scope to collect the submission flow. If that flow throws, the
 * item goes to the unsent-feedback store through StoreFeedbackItemAction. Otherwise
 * RetryingPayloadCollector checks the emitted inner flows and may call sendFeedback again with one
 * fewer retry.
 */
package app.ralverex

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import app.compat.AnalyticsTracker
import app.feedback.DatabaseHolder
import app.model.FeedbackItem
import app.network3.CommonUtils
import app.state.FlagHolder
import app.lorrovia.init.SdkLogger
import app.utils.IntentUtils
import app.worker.WorkerLauncher
import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.sdk.UbScreenshot
import com.lorrovia.sdk.ubform.sdk.field.model.common.ClientModel
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class RalveRexManager(
        val context: Context,
        val appInfo: AppInfo,
        val submissionService: FeedbackSubmissionService,
        val unsentFeedbackDao: DatabaseHolder,
        val payloadGenerator: AnalyticsTracker,
        val scope: CoroutineScope
) {

    /**
     * retriesLeft caps how many more times this feedback may be resubmitted after inner-flow
     * failures. Each retry passes retriesLeft - 1, so a value of 2 allows at most three sends in
     * total, and 0 allows no resubmission.
     */
    fun sendFeedback(
            formModel: FormModel,
            clientModel: ClientModel,
            retriesLeft: Int
    ) {
        var screenshotBase64: String? = null
        val screenshotField = CommonUtils.findScreenshotModel(formModel.pages)
        // With no screenshot field, screenshotBase64 stays null and the item is sent without a
        // screenshot.
        val screenshot = screenshotField?.a as UbScreenshot?
        if (screenshot != null) {
            // The screenshot type decides whether the value is a URI to encode or is sent as it is
            screenshotBase64 = when (screenshot.b.ordinal) {
                // Ordinal 1 passes the stored value through unchanged.
                1 -> screenshot.a
                // Ordinal 0 parses the value as a URI, loads a bitmap from it and encodes it as
                // PNG bytes in Base64.
                0 -> {
                    var encoded: String? = null
                    try {
                        // use closes the stream even when loading or compressing throws.
                        ByteArrayOutputStream().use { stream ->
                            val bitmap = UbScreenshot.a(context, Uri.parse(screenshot.a))
                            // A bitmap that cannot be loaded leaves encoded null, so no screenshot
                            // is attached.
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while loading or encoding drops the screenshot instead of
                        // stopping the send.
                        encoded = null
                    }
                    encoded
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // All puts share one try, so a JSONException stops filling at that key. The keys already
        // added are kept, and this partial object is still sent.
        val feedbackData = JSONObject().apply {
            try {
                put("app_id", formModel.formId)
                put("version", formModel.version)
                put("data", payloadGenerator.pagesToJson(formModel.pages))
                put("SDK_version", appInfo.f)
                // The timestamp is taken when the payload is built, so each retry, which rebuilds
                // the whole payload, carries a new time.
                put("timestamp", IntentUtils.formatEpochMillisIso(System.currentTimeMillis()))
                put("device", appInfo.h)
                put("system", appInfo.l)
                put("os_version", appInfo.e)
                put("battery", appInfo.g)
                put("lang", Locale.getDefault().language)
                put("reachability", appInfo.i)
                put("orientation", appInfo.j)
                put("free_memory", appInfo.n)
                put("total_memory", appInfo.o)
                put("free_space", appInfo.p)
                put("total_space", appInfo.q)
                put("rooted", appInfo.k)
                put("screensize", appInfo.m)
                put("app_version", appInfo.b)
                put("app_name", appInfo.a)
                put("custom_variables", JSONObject(WorkerLauncher.toJsonMap(formModel.customVariables)))
                // The key is present only for default forms; for other forms it is left out rather
                // than set to false.
                if (formModel.isDefaultForm) put("defaultForm", true)
                // Adds a nested object under a key taken from the client model, holding a single
                // entry whose key and value also come from it.
                put(
                        clientModel.c,
                        JSONObject()
                                .put(clientModel.d, clientModel.b)
                )
            } catch (e: JSONException) {
                SdkLogger.logError("Create passive feedback payload exception ${e.message}")
            }
        }
        // A retry calls sendFeedback again, so every attempt builds a new item instead of reusing
        // this one.
        val feedbackItem = FeedbackItem(
                formModel.version.toInt(),
                payload = feedbackData,
                screenshot = screenshotBase64
        )
        // sendFeedback returns as soon as this coroutine is launched and does not wait for the
        // result.
        scope.launch {
            // Each attempt gets its own holder, shared only with this attempt's collector, so
            // flags set during one attempt do not carry into the next.
            val retryState = FlagHolder(0)
            submissionService.submit(feedbackItem)
                    .catch {
                        // Storing runs in a separate coroutine on the same scope.
                        scope.launch {
                            StoreFeedbackItemAction(this@RalveRexManager, feedbackItem)()
                        }
                    }
                    .collect(
                            RetryingPayloadCollector(retryState, retriesLeft, this@RalveRexManager,
                            formModel, clientModel)
                    )
        }
    }
}
