/*
 * Subclass of ITSOFramework whose overrides replace the caller's callback with a proxy for its
 * callback interface, obtained from UiUtils.getProxy. It then calls the superclass with all other
 * arguments unchanged.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.IDetectCardCallback;
import com.ixmeto.rtd.enabler.callback.IITSOFrameworkCallback;
import com.ixmeto.rtd.enabler.common.ui.UiUtils;
import com.ixmeto.rtd.enabler.types.itso.DirEntry;

// Wraps callbacks in proxies before delegating to the framework.
final class ProxiedITSOFramework extends ITSOFramework {
    public ProxiedITSOFramework() {
    }

    @Override
    public final void detectCard(IDetectCardCallback callback, boolean showUI, String... readers) {
        super.detectCard(
                (callback == null ? callback
                        : UiUtils
                                .getProxy(IDetectCardCallback.class, callback)),
                showUI, readers);
    }

    @Override
    public final void getProducts(IITSOFrameworkCallback callback, DirEntry... directory) {
        super.getProducts(
                UiUtils.getProxy(IITSOFrameworkCallback.class, callback),
                directory);
    }

    @Override
    public final void searchProducts(IITSOFrameworkCallback callback, int[] issuerApplicationTypes,
            int[] issuerApplicationSubTypes, int[] issuerApplicationIdentifiers) {
        super.searchProducts(
                UiUtils.getProxy(IITSOFrameworkCallback.class, callback),
                issuerApplicationTypes, issuerApplicationSubTypes, issuerApplicationIdentifiers);
    }
}
