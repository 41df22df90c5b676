/*
 * Works against the card registry: the last ITSO card it lists as connected counts as the present
 * card, and every read goes to that card. With no card present, detectCard returns null and
 * getProducts throws a not-present RTDEException. The callback forms start a new thread per call
 * and deliver either the products or the failure's outcome code. searchProducts filters the card's
 * directory by entry type and then reuses the blocking getProducts.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.IDetectCardCallback;
import com.ixmeto.rtd.enabler.callback.IITSOFrameworkCallback;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.CardInformation;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCard;
import com.ixmeto.rtd.enabler.types.itso.DirEntry;
import com.ixmeto.rtd.enabler.types.itso.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Card detection and product reading over the cards the reader has registered.
 */
public class ITSOFramework implements IITSOFramework {

    /**
     * Returns whatever framework the configured ConfigManager holds, which need not be this class.
     * It throws IllegalStateException before ConfigManager.initialise.
     */
    public static IITSOFramework getInstance() {
        return ConfigManager.getInstance().getFramework();
    }

    /**
     * Sets the callback told about detected and removed cards; null stops notifications.
     */
    @Override
    public void detectCard(IDetectCardCallback callback, boolean showUI, String... readers) {
        // showUI and readers play no part here.
        CardRegistry.getInstance().setCallback(callback);
    }

    /**
     * Reads the present card again and returns its information, or null when no card is present.
     */
    @Override
    public CardInformation detectCard(boolean showUI) throws RTDEException {
        ITSOCard card = presentCard();
        if (card == null) {
            return null;
        }
        card.invalidate();
        card.refreshCard();
        return card.getCardInformation();
    }

    @Override
    public List<Product> getProducts(DirEntry... directory) throws RTDEException {
        ITSOCard card = presentCard();
        if (card == null) {
            // The ERROR_CM_NOT_PRESENT code reaches callers through the outcome, which the
            // callback forms pass to onError.
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT), "No card present");
        }
        List<Product> products = new ArrayList<Product>();
        // An empty directory gives an empty list without touching the card. Three entries where
        // one product reads back null give a list of two.
        for (DirEntry entry : directory) {
            Product product = card.readProduct(entry.getIndex());
            if (product != null) {
                products.add(product);
            }
        }
        return products;
    }

    @Override
    public void getProducts(final IITSOFrameworkCallback callback, final DirEntry... directory) {
        // The callback runs on this new thread, not on the caller's. Only RTDEException is turned
        // into onError.
        new Thread() {
            @Override
            public void run() {
                try {
                    callback.onProductsRead(getProducts(directory));
                } catch (RTDEException e) {
                    callback.onError(e.getOutcome().getCode());
                }
            }
        }.start();
    }

    /**
     * Reads the products whose directory entry TYP is one of issuerApplicationTypes (null: all).
     */
    @Override
    public void searchProducts(final IITSOFrameworkCallback callback, final int[] issuerApplicationTypes,
            int[] issuerApplicationSubTypes, int[] issuerApplicationIdentifiers) {
        new Thread() {
            @Override
            public void run() {
                try {
                    ITSOCard card = presentCard();
                    if (card == null) {
                        throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT), "No card present");
                    }
                    List<DirEntry> matching = new ArrayList<DirEntry>();
                    for (DirEntry entry : card.getDirFile().getDirEntries()) {
                        // A null array matches every entry, while an empty array matches none,
                        // which gives an empty list.
                        if (issuerApplicationTypes == null || contains(issuerApplicationTypes, entry.getTYP())) {
                            matching.add(entry);
                        }
                    }
                    // getProducts looks up the present card again, so a card removed in between
                    // raises the not-present error.
                    callback.onProductsRead(getProducts(matching.toArray(new DirEntry[0])));
                } catch (RTDEException e) {
                    callback.onError(e.getOutcome().getCode());
                }
            }
        }.start();
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The most recently added ITSO card that is still connected.
     */
    static ITSOCard presentCard() {
        List<ITSOCard> cards = CardRegistry.getInstance().getCardsOf(ITSOCard.class, false);
        // An empty registry list gives null, which callers turn into a null result or a
        // not-present error.
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }
}
