/*
 * Several coroutine bodies share one class, and lambdaIndex picks which one runs. Calling b makes
 * a fresh instance with the same lambdaIndex and captured object, stores the collector and
 * argument on it, then starts invokeSuspend. invokeSuspend is a label-driven state machine: it
 * saves state and advances label before each suspending call, so a resume picks up in the next
 * branch. Index 0 logs a campaign failure and reads the repository's stored campaigns. Index 1
 * applies a ValueTransform, index 2 builds a fallback session after a datastore error, and other
 * indices query a form by id. Each body ends by passing its value to the collector's a.
 */
package campaigns

import app.forms.query.FormQuery
import app.ralverex.ResultFlow
import app.ralverex.WebViewController
import app.lorrovia.init.SdkLogger
import app.lorrovia.init.ValueTransform
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import app.flow.m0_2
import th.e1_2

/** Several merged flow lambdas; [lambdaIndex] selects the body that runs. */
class FlowEmitLambda : ss.i_2, at.n_2 {

    /**
     * Resume point of the state machine. It is 0 before the first step and 1 after the first
     * suspending call. For index 2 it is final at 1; the other indices reach 2 after the collector
     * call, and a resume there just returns Unit.
     */
    var label: Int = 0
    /**
     * Kept across the first suspension so branch 1 can read it again, and set to null before the
     * last collector call.
     */
    var collector: qt.d_2? = null
    val lambdaIndex: Int
    /**
     * Its type depends on lambdaIndex: CampaignRepository for 0, ValueTransform for 1, e1_2 for 2,
     * and the form id String otherwise.
     */
    val captured: Any?
    var argument: Any? = null

    constructor(captured: Any?, completion: qs.c_2?, lambdaIndex: Int) : super(3, completion) {
        this.lambdaIndex = lambdaIndex
        this.captured = captured
    }

    /**
     * Fixes lambdaIndex at 3, which falls to the else branches, and stores the controller in
     * argument rather than captured.
     */
    constructor(
        eventDispatcher: WebViewController,
        formId: String,
        completion: qs.c_2?
    ) : super(3, completion) {
        lambdaIndex = 3
        argument = eventDispatcher
        captured = formId
    }

    /**
     * Each call gets its own instance, so label and collector never leak between concurrent runs.
     * For example, index 1 with value v gives a new instance whose argument is v and whose label
     * is 0.
     */
    override fun b(receiver: Any?, value: Any?, completion: Any?): Any? {
        val flowCollector = receiver as qt.d_2
        return when (lambdaIndex) {
            0 -> {
                val error = value as Throwable
                val lambda = FlowEmitLambda(captured as CampaignRepository, completion as qs.c_2, 0)
                lambda.collector = flowCollector
                lambda.argument = error
                lambda.invokeSuspend(Unit)
            }
            1 -> {
                val lambda = FlowEmitLambda(captured as ValueTransform, completion as qs.c_2, 1)
                lambda.collector = flowCollector
                lambda.argument = value
                lambda.invokeSuspend(Unit)
            }
            2 -> {
                val error = value as Throwable
                val lambda = FlowEmitLambda(captured as e1_2, completion as qs.c_2, 2)
                lambda.collector = flowCollector
                lambda.argument = error
                lambda.invokeSuspend(Unit)
            }
            else -> {
                // The controller and form id come from this instance's own fields, because this
                // body takes nothing from value.
                val lambda = FlowEmitLambda(
                    argument as WebViewController, captured as String, completion as qs.c_2
                )
                lambda.collector = flowCollector
                lambda.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var o = result
        when (lambdaIndex) {
            0 -> {
                val coroutineSuspended = rs.a_2.COROUTINE_SUSPENDED
                val flowCollector: qt.d_2
                when (label) {
                    0 -> {
                        ev.t_2.P(o)
                        flowCollector = collector!!
                        val error = argument as Throwable
                        SdkLogger.instance.logError("Get campaigns failed. ${error.localizedMessage}")
                        val flow = (captured as CampaignRepository).store.campaigns()
                        // Saved before suspending so that branch 1 can recover the collector on
                        // resume.
                        this.collector = flowCollector
                        // Set before the call, so a resume after suspension enters branch 1
                        // instead of repeating the setup.
                        label = 1
                        o = m0_2.l(flow, this)
                        // Without suspension, execution falls through with o holding the result of
                        // m0_2.l.
                        if (o === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        flowCollector = collector!!
                        ev.t_2.P(o)
                    }
                    2 -> {
                        ev.t_2.P(o)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The collector is cleared and label moves to 2 before the final call, so a later
                // resume returns Unit without handing over the value twice.
                collector = null
                label = 2
                return if (flowCollector.a(o, this) === coroutineSuspended) coroutineSuspended else Unit
            }
            1 -> {
                val coroutineSuspended = rs.a_2.COROUTINE_SUSPENDED
                val flowCollector: qt.d_2
                when (label) {
                    0 -> {
                        ev.t_2.P(o)
                        flowCollector = collector!!
                        val value = argument
                        this.collector = flowCollector
                        label = 1
                        // The stored argument is the input here, and the transform's result
                        // becomes the value given to the collector.
                        o = (captured as ValueTransform).invoke(value, this)
                        if (o === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        flowCollector = collector!!
                        ev.t_2.P(o)
                    }
                    2 -> {
                        ev.t_2.P(o)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                collector = null
                label = 2
                return if (flowCollector.a(o, this) === coroutineSuspended) coroutineSuspended else Unit
            }
            2 -> {
                val coroutineSuspended = rs.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ev.t_2.P(o)
                        val flowCollector = collector!!
                        val error = argument as Throwable
                        // The fallback is built from the captured object's b called with null,
                        // with no use of the failed datastore.
                        val session = (captured as e1_2).b.a(null)
                        val sessionData = th.i0_2(session, null, null)
                        LogInstrumentation.d(
                            "FirebaseSessions",
                            "Init session datastore failed with exception message: " + error.message +
                                ". Emit fallback session " + session.a
                        )
                        // This body has only one suspension point, so label 1 is already the
                        // terminal state.
                        collector = null
                        label = 1
                        if (flowCollector.a(sessionData, this) === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> ev.t_2.P(o)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                val coroutineSuspended = rs.a_2.COROUTINE_SUSPENDED
                val flowCollector: qt.d_2
                when (label) {
                    0 -> {
                        ev.t_2.P(o)
                        flowCollector = collector!!
                        val databaseHolder = (argument as WebViewController).databaseHolder
                        val formId = captured as String
                        // Builds the query from the controller's databaseHolder and the form id,
                        // then runs it against that holder's database.
                        val query = FormQuery(28, databaseHolder, formId)
                        val flow = q9.a_2.y(databaseHolder.database, query)
                        val resultFlow = ResultFlow(flow, 0)
                        this.collector = flowCollector
                        label = 1
                        o = m0_2.l(resultFlow, this)
                        if (o === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        flowCollector = collector!!
                        ev.t_2.P(o)
                    }
                    2 -> {
                        ev.t_2.P(o)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                collector = null
                label = 2
                return if (flowCollector.a(o, this) === coroutineSuspended) coroutineSuspended else Unit
            }
        }
    }
}
