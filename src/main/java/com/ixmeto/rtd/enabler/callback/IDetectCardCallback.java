/*
 * Receives card presence events: arrival and removal with the card's information, and detection
 * failures as an Outcome code only.
 */
package com.ixmeto.rtd.enabler.callback;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.card.CardInformation;

public interface IDetectCardCallback {
    void onCardDetected(CardInformation cardInformation);

    void onCardRemoved(CardInformation cardInformation);

    void onCardDetectionError(Outcome.Code code);
}
