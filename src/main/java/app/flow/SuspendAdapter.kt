/*
 * Converts each upstream value for the delegate collector, with kind choosing the conversion. Kind
 * 0 collects another flow into the delegate; 1 runs an event result through CampaignsBridge and
 * emits its Boolean outcome; 2 parses a JSON string into a FormModel; 3 emits an empty list; 4 to
 * 7 read rows from a cursor and close it whether reading succeeds or throws. Any other kind
 * unwraps a DataState, emitting its value or throwing.
 */
package app.flow

import android.database.Cursor
import app.api.ApiException
import app.campaign.CampaignsBridge
import app.datastore.DataState
import app.datastore.FailedResult
import app.datastore.ReadFailedState
import app.datastore.ResultWrapper
import app.datastore.UninitializedState
import app.dispatch.DispatchMode
import app.event.EventResultCallback
import app.form.FormParsers
import app.network3.CommonUtils
import app.parser.ModelParser
import app.util.TypeNames
import app.util.ValueHolder
import com.lorrovia.sdk.ubform.Lorrovia
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.eventengine.EventResult
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import org.json.JSONObject
import kotlinx.coroutines.flow.FlowCollector

class SuspendAdapter(val delegate: FlowCollector, val kind: Int) :
    FlowCollector {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> runWith(value as FlowSource)
            1 -> {
                // A null event result emits null; otherwise the outcome is read right after
                // execute returns, and a null outcome becomes false.
                val s = (value as EventResult?)?.let { result ->
                    val lorroviaInternal =
                        Lorrovia.lorroviaInternal as LorroviaInternal
                    val outcome = ValueHolder(0)
                    CampaignsBridge.of(lorroviaInternal.g()).execute(
                        DispatchMode.METHOD,
                        EventResultCallback(result, lorroviaInternal, outcome, 6)
                    )
                    (outcome.value as Boolean?) ?: false
                }
                delegate.emit(s)
            }

            2 -> {
                val string = value as String
                // An empty string fails with ApiException before any JSON parsing.
                if (string.isEmpty()) throw ApiException("Form not found")
                var anyModel: Any? = null
                val jsonObject = JSONObject(string)
                // The parser is looked up by the FormModel type name; a missing parser and a
                // result that is not a FormModel both end in IllegalStateException.
                val parser =
                    (FormParsers.parsers.value as Map<*, *>)[TypeNames.of(FormModel::class.java)] as ModelParser?
                if (parser != null) {
                    anyModel = parser.parse(jsonObject)
                }
                val formModel =
                    if (anyModel is FormModel) anyModel else throw IllegalStateException("Parser not found")
                delegate.emit(formModel)
            }

            3 -> {
                (value as Number).toInt()
                delegate.emit(emptyList<Any?>())
            }

            4 -> {
                val cursor = value as Cursor?
                var transientValue: Long? = 0L
                try {
                    if (cursor!!.count != 0) {
                        cursor.moveToNext()
                        transientValue = cursor.getLong(
                            cursor.getColumnIndex("trackingData")
                        )
                    }
                } catch (e: Throwable) {
                    // The cursor is closed with e as the main failure, and e is rethrown, so the
                    // close after the try runs only when reading succeeded.
                    CommonUtils.closeAndSuppress(cursor, e)
                    throw e
                }
                CommonUtils.closeAndSuppress(cursor, null)
                delegate.emit(transientValue)
            }

            5 -> {
                val cursor = value as Cursor?
                val ids = mutableListOf<String?>()
                try {
                    // Every row's id is collected in cursor order; an empty cursor emits an empty
                    // list.
                    if (cursor!!.count != 0) while (cursor.moveToNext()) {
                        ids.add(
                            cursor.getString(
                                cursor.getColumnIndex("id")
                            )
                        )
                    }
                } catch (e: Throwable) {
                    CommonUtils.closeAndSuppress(cursor, e)
                    throw e
                }
                CommonUtils.closeAndSuppress(cursor, null)
                delegate.emit(ids)
            }

            6 -> {
                val cursor = value as Cursor?
                var transientValue: Long? = 0L
                try {
                    if (cursor!!.count != 0) {
                        cursor.moveToNext()
                        transientValue = cursor.getLong(
                            cursor.getColumnIndex(
                                "trackingData"
                            )
                        )
                    }
                } catch (e: Throwable) {
                    CommonUtils.closeAndSuppress(cursor, e)
                    throw e
                }
                CommonUtils.closeAndSuppress(cursor, null)
                delegate.emit(transientValue)
            }

            7 -> {
                val cursor = value as Cursor?
                var transientValue: Any? = null
                try {
                    if (cursor!!.count != 0) {
                        cursor.moveToNext()
                        transientValue = cursor.getString(
                            cursor.getColumnIndex(
                                "trackingData"
                            )
                        )
                    }
                } catch (e: Throwable) {
                    CommonUtils.closeAndSuppress(cursor, e)
                    throw e
                }
                CommonUtils.closeAndSuppress(cursor, null)
                this.delegate.emit(transientValue)
            }

            else -> when (val state = value as DataState) {
                is FailedResult -> throw state.exception
                is ResultWrapper -> delegate.emit(state.value)
                is ReadFailedState, is UninitializedState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * A ThrowingCollector delegate has its stored exception rethrown before any collection;
     * otherwise the whole flow is collected into the delegate, so this suspends until that
     * collection ends.
     */
    suspend fun runWith(flow: FlowSource) {
        val delegate = this.delegate
        if (delegate is ThrowingCollector) throw delegate.exception
        flow.collect(delegate)
    }
}
