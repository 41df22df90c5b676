/*
 * Receives the products read from a card, or the Outcome code when reading fails.
 */
package com.ixmeto.rtd.enabler.callback;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.itso.Product;

import java.util.List;

public interface IITSOFrameworkCallback {
    void onProductsRead(List<Product> products);

    void onError(Outcome.Code code);
}
