/*
 * One Lambda subclass stands in for many single-argument callbacks. The function code fixed at
 * construction picks a branch. Each branch casts both the argument and target to the types it
 * needs, and most branches return Unit. A mismatched code, target or argument fails with
 * ClassCastException.
 */
package callbacks

import androidx.fragment.app.q_2
import app.bridge.Callback2
import app.core.ActionDispatcher
import app.debug.DebugHost
import app.events.ResultEvent
import app.screen.ScreenController
import app.state.StateEvent
import app.telemetry.TelemetryManager
import app.value.FloatValue
import app.value.IntValue
import app.value.PaintView
import app.value.Value
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import kotlin.jvm.internal.Lambda
import st.c_2
import z0.h1_2
import z0.o0
import z0.v0_2
import z0.y0
import java.io.File

// One adapter serves several callbacks; [function] selects which one runs.
class CallbackAdapter(private val target: Any, private val function: Int) :
    Lambda<Any>(1), (Any?) -> Any {

    /**
     * Any code outside 0 to 9 falls to the else branch, so it is handled as a telemetry recorder.
     */
    override fun invoke(p0: Any?): Any =
        when (function) {
            0 -> (p0 as Throwable).let {
                (target as Callback2).invoke(it)
                Unit
            }

            // Returns a Boolean: true only when the event's kind is the same instance as target,
            // compared by reference.
            1 -> (p0 as ResultEvent).kind === target

            2 -> (p0 as StateEvent).run {
                val controller = target as ScreenController
                // holder and request are assigned before bind runs, and bind is skipped when
                // binder is null.
                controller.holder = state.holder
                controller.request = state.request
                controller.binder?.let { controller.bind(it) }
                Unit
            }

            3 -> (p0 as Value).let { event ->
                val view = target as PaintView
                // Only FloatValue and IntValue are handled; any other Value subtype is ignored.
                when (event) {
                    is FloatValue -> view.setStrokeWidth(event.value)
                    is IntValue -> view.setColor(event.value)
                }
                Unit
            }

            4 -> (p0 as String).let { debugMsg ->
                (target as DebugHost).logger.log(null, debugMsg)
                Unit
            }

            5 -> (p0 as String).let {
                (target as q_2).invoke(it)
                Unit
            }

            6 -> (p0 as Throwable).let {
                (target as ActionDispatcher).invoke(it)
                Unit
            }

            7 -> (p0 as Boolean).let {
                (target as UCSecondLayerFooter).viewModel.f.q = it
                Unit
            }

            8 -> (p0 as Throwable?).let { error ->
                val store = target as o0
                // A null error skips the report but still runs the close check below.
                if (error != null) {
                    store.h.g(y0(error))
                }
                if (store.j.a()) {
                    (store.j.getValue() as v0_2).close()
                }
                Unit
            }

            // Unlike the branches that return Unit, this one returns whatever h1_2 yields.
            9 -> (p0 as File).let {
                h1_2((target as c_2).a, it)
            }

            else -> (p0 as UbTelemetryRecorder).let { recorder ->
                val manager = target as TelemetryManager
                manager.uBInfo?.let { recorder.setAppInfo(it) }
                val db = manager.db
                // With a database the recorder's data is sent at once; without one the recorder is
                // kept in recorders instead.
                if (db != null) {
                    manager.sendNonEmptyLogs(db, listOf(recorder.telemetryData))
                } else {
                    manager.recorders.add(recorder)
                }
                Unit
            }
        }
}
