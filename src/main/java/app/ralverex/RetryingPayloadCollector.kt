/*
 * Collects each inner flow emitted by the submission flow in order and discards their values. It
 * marks the shared flag when any of them throws. After all of them have run, it resubmits the
 * feedback through the manager if a failure was marked and retries remain.
 */
package app.ralverex

import app.state.FlagHolder
import com.lorrovia.sdk.ubform.sdk.field.model.common.ClientModel
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class RetryingPayloadCollector(
        private val retryState: FlagHolder,
        private val retriesLeft: Int,
        private val manager: RalveRexManager,
        private val formModel: FormModel,
        private val clientModel: ClientModel
) : FlowCollector<List<Flow<*>>> {

    override suspend fun emit(value: List<Flow<*>>) {
        value.forEach {
            // Errors are swallowed here so that one failing flow does not stop the flows after it
            // from running.
            it.catch { retryState.isSet = true }.collect { }
        }
        // Sends the feedback again while retries are left and a submission failed
        if (retryState.isSet && retriesLeft > 0) {
            // With retriesLeft at 1, the retry is sent with 0, so a further failure triggers no
            // more sends.
            manager.sendFeedback(formModel, clientModel, retriesLeft - 1)
        }
    }
}
