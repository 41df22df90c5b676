/*
 * Declares card detection and product reading. detectCard and getProducts each come as a blocking
 * call, which returns a result or throws RTDEException, and as a form that reports through a
 * callback; searchProducts reports only through a callback. ConfigManager hands out the configured
 * implementation.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.IDetectCardCallback;
import com.ixmeto.rtd.enabler.callback.IITSOFrameworkCallback;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.CardInformation;
import com.ixmeto.rtd.enabler.types.itso.DirEntry;
import com.ixmeto.rtd.enabler.types.itso.Product;

import java.util.List;

public interface IITSOFramework {
    void detectCard(IDetectCardCallback callback, boolean showUI, String... readers);

    CardInformation detectCard(boolean showUI) throws RTDEException;

    List<Product> getProducts(DirEntry... directory) throws RTDEException;

    void getProducts(IITSOFrameworkCallback callback, DirEntry... directory);

    void searchProducts(IITSOFrameworkCallback callback, int[] issuerApplicationTypes,
            int[] issuerApplicationSubTypes, int[] issuerApplicationIdentifiers);
}
