package com.garsatia.core.repository

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.gson.Gson
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.model.GarsatiaJSONError
import com.garsatia.core.model.MobileError
import com.garsatia.core.util.LogUtils
import com.garsatia.core.util.StringUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One post to the API: sent at once, and handed to WorkManager ([workerClass], unique work
 * [workerTag]) when there is no answer or the API asks to try later. By itself it posts a batch of
 * events to the click endpoint. Errors the API answers are reported back under [type].
 */
internal open class GarsatiaRequest(
    private val context: Context,
    private val apiKey: String,
    private val payload: Any?,
    private val customerId: String?,
    private val type: String?
) {
    protected val endpointService: EndpointService get() = EndpointService.endpointService

    open val workerClass: Class<out ListenableWorker> = GarsatiaWorker::class.java
    open val workerTag: String = StringUtils.WORKER_UNIQUE_NAME

    open val call: Call<Void> get() = endpointService.doData("token $apiKey", payload)

    open val constraints: Constraints
        get() = Constraints(
            requiredNetworkType = NetworkType.CONNECTED
        )

    open val inputData: Data
        get() = Data(
            hashMapOf(
                Pair(StringUtils.WORKER_KEY_APIKEY, apiKey),
                Pair(StringUtils.WORKER_KEY_PAYLOAD, Gson().toJson(payload))
            )
        )

    fun enqueue(callback: GarsatiaRequestCallback?) {
        call.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    callback?.success()
                    return
                }
                val error = readError(response)
                EventTracker(apiKey, customerId, context).sendMobileReport(
                    MobileError(error.timestamp, error.traceId, type ?: "", error.message))
                // The same codes GarsatiaWorker retries: too many requests and server errors.
                if (response.code() == 429 || response.code() in 500..504) {
                    schedule()
                }
                callback?.failure(GarsatiaError(error.message))
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // No answer at all: the worker sends it again once a network is there.
                schedule()
                callback?.failure(GarsatiaError(LogUtils.log(t)))
            }
        })
    }

    private fun schedule() {
        val work = OneTimeWorkRequest.Builder(workerClass)
            .setConstraints(constraints)
            .setInputData(inputData)
            .addTag(workerTag)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(workerTag, ExistingWorkPolicy.APPEND_OR_REPLACE, work)
    }

    /**
     * The API answers errors as a GarsatiaJSONError body; anything else is described by the HTTP
     * status.
     */
    private fun readError(response: Response<Void>): GarsatiaJSONError {
        val body = response.errorBody()?.string()
        val parsed = try {
            Gson().fromJson(body, GarsatiaJSONError::class.java)
        } catch (_: Exception) {
            null
        }
        return parsed ?: GarsatiaJSONError(
            response.code(), "HTTP ${response.code()} ${response.message()}", timestamp = System.currentTimeMillis())
    }
}
