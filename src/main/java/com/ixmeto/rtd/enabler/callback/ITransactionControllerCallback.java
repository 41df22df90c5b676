/*
 * Listener for a back office transaction: card detection, each accepted request id, retries after
 * an error, query results and the final Outcome.
 */
package com.ixmeto.rtd.enabler.callback;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.response.ResponseMessage;

public interface ITransactionControllerCallback {
    void onCardDetected();

    void onRequestAccepted(String requestID);

    void onErrorRetrying(Outcome outcome);

    void onQueryComplete(ResponseMessage responseMessage);

    void onComplete(Outcome outcome);
}
