/*
 * Receives transaction events from the card framework and reports the end of a sync through the
 * event emitter under the name cardSyncCompleted. The detection, acceptance, retry and query
 * callbacks only log. onComplete first stamps the outcome code on the prepared response. It then
 * either sends that response unchanged, or, on success, reads the card again and sends a newly
 * built response. Any exception falls back to sending the prepared response.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.IITSOFramework
import com.ixmeto.rtd.enabler.ITSOFramework
import com.ixmeto.rtd.enabler.callback.ITransactionControllerCallback
import com.ixmeto.rtd.enabler.types.Outcome
import com.ixmeto.rtd.enabler.types.response.ResponseMessage
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class TransactionControllerCallback constructor(
    private val products: SmartCardSyncResponse,
    private val eventEmitter: EventEmitter
) :
    ITransactionControllerCallback {
    private val itsoFramework: IITSOFramework = ITSOFramework.getInstance()

    override fun onCardDetected() {
        LogInstrumentation.i("OnCardDetected", "card is detected")
    }

    override fun onRequestAccepted(requestID: String) {
        LogInstrumentation.i("OnRequestAccepted", "card Request accepted")
    }

    override fun onErrorRetrying(outcome: Outcome) {
        LogInstrumentation.i("OnErrorRetrying", "On error retrying")
    }

    override fun onQueryComplete(responseMessage: ResponseMessage) {
        LogInstrumentation.i("onQueryComplete", "onQueryComplete")
    }

    /**
     * The nested try means a failure in the fallback send is only printed, so no exception leaves
     * this callback.
     */
    override fun onComplete(outcome: Outcome) {
        try {

            val outcomeCode = outcome.getCode().toString()
            products.setStatus(outcomeCode)

            if (outcome.getCode() !== Outcome.Code.SUCCESS) {
                eventEmitter.sendEvent("cardSyncCompleted", products)
            } else {
                // On success the outcome code reaches the new response through ProductReader
                // rather than through products.
                val productReader = ProductReader(outcomeCode)
                val information = itsoFramework.detectCard(false)
                // A null detection result makes the !! throw, which is caught below and leads to
                // the prepared response being sent instead.
                val smartCardSyncResponse = productReader.readProductsFromCard(information!!)

                eventEmitter.sendEvent("cardSyncCompleted", smartCardSyncResponse)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                eventEmitter.sendEvent("cardSyncCompleted", products)
            } catch (sendError: Exception) {
                sendError.printStackTrace()
            }
        }
    }

}
