/*
 * Retries a fingerprint post from WorkManager. The worker reads the API key and the Gson-encoded
 * Payload from its input data, posts the payload to the fingerprint endpoint, and maps the HTTP
 * outcome to success, retry or failure.
 */
package com.garsatia.core.repository

import android.content.Context
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.garsatia.core.model.Payload
import com.garsatia.core.util.StringUtils

/**
 * Sends a queued fingerprint payload again, with GarsatiaWorker's rules for giving up and
 * retrying.
 */
internal class GarsatiaFingerprintWorker(context: Context, parameters: WorkerParameters) :
    GarsatiaWorker(context, parameters) {

    override fun doWork(): Result {
        // Checked before anything else, so a job that the base class rules out ends without a
        // network call.
        if (failWorkDueToMaximumThreshold()) return Result.failure()
        val apiKey = inputData.getString(StringUtils.WORKER_KEY_APIKEY)
        val payloadKey = inputData.getString(StringUtils.WORKER_KEY_PAYLOAD)
        // Missing or empty input can't be fixed by retrying, so the job fails for good.
        if (apiKey.isNullOrEmpty() || payloadKey.isNullOrEmpty()) return Result.failure()
        return try {
            val payload = Gson().fromJson(payloadKey, Payload::class.java)
            performRequest(EndpointService.endpointService.sendFingerprint("token $apiKey", payload)) { response ->
                when {
                    response.isSuccessful -> Result.success()
                    performRetry(response) -> Result.retry()
                    else -> Result.failure()
                }
            }
        } catch (_: Exception) {
            Result.failure()
        }
    }
}
