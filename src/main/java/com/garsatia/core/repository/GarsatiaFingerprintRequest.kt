package com.garsatia.core.repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.garsatia.core.model.Payload

@Instrumented
internal class GarsatiaFingerprintRequest(
    context: Context,
    private val apiKey: String,
    private val payload: Payload?,
    extraOne: String?,
    extraTwo: String?
) :
    GarsatiaRequest(context, apiKey, payload, extraOne, extraTwo) {
    override val workerClass = GarsatiaFingerprintWorker::class.java
    override val workerTag = "GarsatiaSendFingerprint"

    /**
     * The key is sent as "token <apiKey>", the same header form GarsatiaWorker uses.
     */
    override val call get() = endpointService.sendFingerprint("token $apiKey", payload)

    /**
     * The work only runs while a network connection is available.
     */
    override val constraints
        get() = Constraints(
            requiredNetworkType = NetworkType.CONNECTED
        )

    /**
     * GarsatiaWorker reads these same keys. A null payload serializes to the text "null".
     */
    override val inputData
        get() = Data(
            hashMapOf(
                Pair("Api", apiKey),
                Pair("Payload", GsonInstrumentation.toJson(Gson(), payload))
            )
        )
}
