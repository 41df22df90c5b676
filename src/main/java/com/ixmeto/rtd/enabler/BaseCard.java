package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;

/**
 * A card session whose refresh drops what was read and loads the card again.
 */
public abstract class BaseCard extends CardSession {
    public BaseCard(APDUHelper helper, CardType cardType, String readerId) {
        super(helper, cardType, readerId);
    }

    public void loadCard() throws RTDEException {}

    public void reloadCard() throws RTDEException {}

    @Override
    public void doRefresh() throws RTDEException {
        reloadCard();
        loadCard();
    }
}
