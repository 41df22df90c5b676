/*
 * Reacts to card detection: it first reads and maps the card's products, then emits
 * cardSyncStarted to JavaScript, then asks the transaction controller to run pending requests for
 * the card's ISRN as an ITSO card, handing the already read response to a
 * TransactionControllerCallback. Any exception in these steps is only printed, so a failed read or
 * request sends nothing further. Card removal and detection errors do nothing.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.CardType
import com.ixmeto.rtd.enabler.ITransactionController
import com.ixmeto.rtd.enabler.TransactionController
import com.ixmeto.rtd.enabler.callback.IDetectCardCallback
import com.ixmeto.rtd.enabler.types.Outcome
import com.ixmeto.rtd.enabler.types.card.CardInformation

class DetectCardCallback(private val eventEmitter: EventEmitter) : IDetectCardCallback {
    private val transactionController: ITransactionController = TransactionController.getInstance()

    override fun onCardDetected(cardInfo: CardInformation) {
        try {
            val response = ProductReader("GENERIC_ERROR").readProductsFromCard(cardInfo);
            eventEmitter.sendEvent( "cardSyncStarted","cardSyncStarted")
            transactionController.performPendingRequests(
                    cardInfo.shellHeader.isrn,
                    CardType.ITSO,
                    TransactionControllerCallback(response, eventEmitter)
            )
        } catch (logEx: Exception) {
            logEx.printStackTrace()
        }
    }

    override fun onCardRemoved(cardInformation: CardInformation) {
    }

    override fun onCardDetectionError(code: Outcome.Code) {
    }
}
