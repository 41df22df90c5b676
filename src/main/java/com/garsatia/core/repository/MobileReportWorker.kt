package com.garsatia.core.repository

import android.content.Context

import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.garsatia.core.model.MobileReportRequest

internal class MobileReportWorker(context: Context, parameters: WorkerParameters) : GarsatiaWorker(context, parameters) {
    override fun doWork(): Result {
        // stops the work if the worker is running for longer than the end threshold
        if (failWorkDueToMaximumThreshold()) {
            return Result.Failure()
        }
        // The key is sent as the "token <key>" Authorization header.
        val apiData = this.getInputData().getString("Api")
        val mobileReportPayload = this.getInputData().getString("MobileReportRequest")
        return try {
            // A parse error is caught below and ends in Failure, so the request is not retried.
            val payload = Gson().fromJson(mobileReportPayload, MobileReportRequest::class.java)
            val retrofitEndPointCall = EndpointService.endpointService.sendMobileReport(
                "token $apiData",
                payload)

            // stops the work if the worker has been stopped for any reason
            if (this.isStopped) {
                return Result.Failure()
            }
            // A synchronous call that blocks this worker thread. Network exceptions land in the
            // catch and fail without retrying.
            val mobileReportResponse = retrofitEndPointCall.execute()

            // stop the work if the worker has been stopped for any reason
            if (this.isStopped) {
                return Result.Failure()
            }
            when (mobileReportResponse.isSuccessful) {
                true -> {
                    Result.success()
                }
                else -> {
                    // A non-2xx response is retried by WorkManager until the threshold check above
                    // fails the work.
                    Result.Retry()
                }
            }
        } catch (exception: Exception) {
            Result.Failure()
        }
    }
}
