/*
 * Runs a WorkManager job that reads an API key and JSON events from its input data, sends them
 * with a "token" header through EndpointService, and turns the response into success, retry or
 * failure. doWork checks the attempt cap first, then sends the request through performRequest,
 * which stops early if the work was stopped. performRetry decides when a failed response should be
 * retried.
 */
package com.garsatia.core.repository

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.garsatia.core.model.Events
import com.garsatia.core.util.LogUtils
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

@Instrumented
internal open class GarsatiaWorker(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    private val tooManyRequestsCode: Int = 429
    private val serverErrorCode: IntRange = 500..504

    override fun doWork(): Result {
        // The cap is checked before any input is read, so work over the cap fails without a
        // network call.
        if (failWorkDueToMaximumThreshold()) return Result.failure()
        val apiKey = inputData.getString("Api")
        val payloadKey = inputData.getString("Payload")
        // The API key itself is kept out of the log
        val apiKeyState = if (apiKey.isNullOrEmpty()) apiKey else "<redacted>"
        LogUtils.log("doWork was called with keys: apiKey - $apiKeyState, payloadKey - $payloadKey")
        return try {
            if (apiKey.isNullOrEmpty() || payloadKey.isNullOrEmpty()) {
                LogUtils.log("GarsatiaWorker", "Failed with lack of information")
                Result.failure()
            } else {
                val events = GsonInstrumentation.fromJson(Gson(), payloadKey, Events::class.java)
                performRequest(EndpointService.endpointService.doData("token $apiKey", events)) { response ->
                    when {
                        response.isSuccessful -> Result.success()
                        // For example, a 503 gives retry and a 404 gives failure.
                        performRetry(response) -> Result.retry()
                        else -> Result.failure()
                    }
                }
            }
        } catch (_: Exception) {
            Result.failure()
        }
    }

    @Throws(IOException::class)
    fun <T> performRequest(call: Call<T>, function: (response: Response<T>) -> Result): Result {
        if (isStopped) return Result.failure()
        // execute blocks this worker thread, and an IOException thrown here is caught in doWork
        // and returns failure.
        val response = call.execute()
        return if (isStopped) Result.failure()
        else function(response)
    }

    fun performRetry(response: Response<Void>) =
        response.code() == tooManyRequestsCode || response.code() in serverErrorCode

    // Gives up once the work has been attempted more than 72 times
    fun failWorkDueToMaximumThreshold(): Boolean = runAttemptCount >
            /**
             * A run with runAttemptCount at 72 still sends the request, but a run at 73 fails at
             * once.
             */
            12 * 6
}
