/*
 * Implements a single FlowCollector whose emit behaviour depends on an integer kind, so one class
 * serves several pipeline stages: feedback handling, response mapping, drop-while filtering,
 * campaign telemetry, event results and log upload. The secondary constructors fix the kind and
 * put the downstream collector in first. Callers use the primary constructor directly for the
 * other kinds, as FeedbackSendLambda does for kind 0. Most kinds forward at most one value per
 * emit. Kind 5 forwards nothing. Kind 3 keeps its state in a Ref.BooleanRef, so once its predicate
 * fails it stops dropping for the life of that ref.
 */
package campaigns

import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.eventengine.EventResult
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import database.DatabaseFlows
import errors.CampaignsMissingFormException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.text.StringsKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import logs.DeleteLogsOperation
import logs.TelemetryLogStore
import app.net2.ApiResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import predicates.DropPredicate
import app.flow.m0_2
import app.network.HttpResponseSnapshot
import responses.MappedResponseFlow
import responses.ResponseHandlerLambda
import app.lorrovia.init.CampaignData
import startup.TelemetryHolder
import app.telemetry.TelemetryEntry

/**
 * Collector shared by several flow stages: [kind] selects the behaviour,
 * [first], [second] and [third] hold the arguments of that stage.
 */
class FlowStage(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Kind 3: the argument order differs from the field order, so downstream lands in first and
     * the flag in second.
     */
    constructor(matched: Ref.BooleanRef, downstream: FlowCollector<Any?>, predicate: DropPredicate) :
        this(downstream, matched, predicate, 3)

    constructor(downstream: FlowCollector<Any?>, mapper: Function1<*, *>, handler: Function1<*, *>) :
        this(downstream, mapper, handler, 1)

    constructor(downstream: FlowCollector<Any?>, response: ApiResponse, mapper: Function1<*, *>) :
        this(downstream, response, mapper, 2)

    /**
     * Kind 4 stores the context in first and computes second and third from the context and
     * downstream; only the kind 4 branch reads them.
     */
    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) :
        this(context, st.u_2.b(context), rt.a0_2(downstream, null), 4)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: the feedback id is stored on the session before anything else, so it is
                // set even when the session is disabled.
                val feedbackId = value as String
                val session = second as FeedbackSession
                session.feedbackId = feedbackId
                val downstream = first as FlowCollector<Any?>
                val result: Any? = if (!session.enabled) {
                    qt.e_2(Unit, 0)
                } else {
                    // A null payload makes the stage emit null instead of Unit, so downstream gets
                    // null whenever updateFeedback was not called.
                    val formPayload = session.payloadBuilder.buildPayload(third as FormModel, true)
                    if (formPayload == null) {
                        null
                    } else {
                        m0_2.f(FeedbackSession.updateFeedback(session, formPayload))
                        Unit
                    }
                }
                downstream.emit(result)
            }
            1 -> {
                val response = value as ApiResponse
                // Kind 1: each response goes through MappedResponseFlow with second as mapper,
                // then ResponseHandlerLambda with third as handler, and one value is emitted per
                // incoming response.
                val responseFlow = qt.e_2(response, 0)
                val mapped = MappedResponseFlow(responseFlow, response, second as Function1<*, *>)
                val handled = qt.o_2(mapped, ResponseHandlerLambda(null, third as Function1<*, *>, 1))
                val guarded = qt.o_2(handled, StageLambda(3, null, 4))
                val downstream = first as FlowCollector<Any?>
                downstream.emit(m0_2.i(guarded))
            }
            2 -> {
                val body = (value as ApiResponse).body
                val response = second as ApiResponse
                // The body comes from the incoming value, but the snapshot pairs it with the
                // stored response. A null body or a null mapper result both throw
                // CampaignsMissingFormException with that stored response, and nothing is emitted.
                if (body != null) {
                    val mapped = (third as (HttpResponseSnapshot) -> Any?).invoke(HttpResponseSnapshot(response, body))
                    if (mapped != null) {
                        (first as FlowCollector<Any?>).emit(mapped)
                        return
                    }
                }
                throw CampaignsMissingFormException(response)
            }
            3 -> {
                // Values are dropped while the predicate holds; once it fails, everything passes.
                val matched = second as Ref.BooleanRef
                if (matched.element) {
                    (first as FlowCollector<Any?>).emit(value)
                    return
                }
                // Example with predicate x < 3 over 1, 2, 5, 1: 1 and 2 are dropped, 5 sets
                // matched and is emitted, and the last 1 passes the matched check without calling
                // the predicate.
                val stillDropping = (third as DropPredicate).invoke(value) as Boolean
                if (!stillDropping) {
                    matched.element = true
                    (first as FlowCollector<Any?>).emit(value)
                }
            }
            4 -> rt.c_2.a(first as CoroutineContext, value, second, third as rt.a0_2)
            5 -> {
                // Kind 5: four campaigns give the entry ("numberCampaigns", 4). The CampaignData
                // block then runs on the main dispatcher with third as its holder.
                val count = (value as List<*>).size
                val recorder = first as UbTelemetryRecorder
                recorder.a(TelemetryEntry("numberCampaigns", count))
                recorder.e()
                withContext(Dispatchers.Main, CampaignData(third as TelemetryHolder, null))
            }
            6 -> {
                val result = value as EventResult
                (second as UbTelemetryRecorder).e()
                val internal = third as LorroviaInternal
                LorroviaInternal.a(internal, internal.b().c)
                internal.g = ""
                internal.h = true
                (first as FlowCollector<Any?>).emit(result)
            }
            else -> {
                val logs = value as List<String>
                // Default kind: a DeleteLogsOperation transaction is built and handed on before
                // the entries are processed; the body still comes from the list already received.
                val deletion = DatabaseFlows.transactionFlow((second as TelemetryLogStore).database, DeleteLogsOperation)
                val downstream = first as FlowCollector<Any?>
                m0_2.l(deletion)
                // Only log entries that carry an "i" block are sent.
                val withInfo = logs.filter { StringsKt.E(it, "\"i\":", false) }
                var body = ""
                if (withInfo.isNotEmpty()) {
                    val entries = withInfo.map { it }
                    val array = JSONArray("[]")
                    var info: JSONObject? = null
                    // Each kept entry loses its "i" key before joining the array, and only the
                    // first entry's "i" object becomes the body's "i". Unparsable entries are
                    // skipped, and if the first one fails, info stays null.
                    for ((index, entry) in entries.withIndex()) {
                        try {
                            val log = JSONObject(entry)
                            val removed = log.remove("i")
                            if (index == 0) {
                                info = removed as JSONObject?
                            }
                            array.put(log)
                        } catch (e: JSONException) {
                            // malformed entries are skipped
                        }
                    }
                    val firstInfo = info
                    // Example: {"i":{"v":1},"a":1} and {"i":{"v":2},"b":2} give
                    // {"i":{"v":1},"logs":[{"a":1},{"b":2}]}; with nothing kept or info null, an
                    // empty string is emitted.
                    if (firstInfo != null) {
                        body = JSONObject().put("i", firstInfo).put("logs", array).toString()
                    }
                }
                downstream.emit(body)
            }
        }
    }
}
