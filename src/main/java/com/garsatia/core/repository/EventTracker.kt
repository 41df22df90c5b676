package com.garsatia.core.repository

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.gson.Gson
import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.Events
import com.garsatia.core.model.MobileError
import com.garsatia.core.model.MobileReportRequest
import com.garsatia.core.util.StringUtils

/**
 * Sends tracked events and mobile reports for one API key. The customer id is the one given when
 * the tracker was made.
 */
internal class EventTracker(
    private val apiKey: String,
    private val customerId: String?,
    private val context: Context
) {

    constructor(sdk: GarsatiaSDK) : this(sdk.apiKey, sdk.customerId, sdk.application.applicationContext)

    /**
     * Posts the batch to the click endpoint; the request falls back to WorkManager when it can't
     * get through.
     */
    fun sendToGarsatia(events: Events, callback: GarsatiaRequestCallback?) {
        GarsatiaRequest(context, apiKey, events, customerId, StringUtils.MOBILE_REPORT_SOURCE_CLICKSTREAM)
            .enqueue(callback)
    }

    /**
     * Queues the report for MobileReportWorker, which posts it once a network is there.
     */
    fun sendMobileReport(error: MobileError) {
        val request = MobileReportRequest(customerId, listOf(error))
        val work = OneTimeWorkRequest.Builder(MobileReportWorker::class.java)
            .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
            .setInputData(
                Data(
                    hashMapOf(
                        Pair(StringUtils.WORKER_KEY_APIKEY, apiKey),
                        Pair(StringUtils.WORKER_KEY_MOBILE_REPORT_REQUEST, Gson().toJson(request))
                    )
                )
            )
            .build()
        WorkManager.getInstance(context).enqueue(work)
    }
}
