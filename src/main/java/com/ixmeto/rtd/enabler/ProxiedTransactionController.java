/*
 * Subclass of TransactionController that routes every transaction, cancel, status query and
 * pending-request call through the superclass. Before each call it replaces the caller's callback
 * with a proxy of ITransactionControllerCallback from UiUtils.getProxy. Requests, download modes,
 * identifiers and keys pass through unchanged, and no callback is checked for null before
 * proxying. Two extra public methods, addStoredUses and deductStoredUses, are not overrides; they
 * forward to the singular superclass methods addStoredUse and deductStoredUse.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.ITransactionControllerCallback;
import com.ixmeto.rtd.enabler.common.ui.UiUtils;
import com.ixmeto.rtd.enabler.types.request.ActivateStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.AddSTRRequest;
import com.ixmeto.rtd.enabler.types.request.AddStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.DeductSTRRequest;
import com.ixmeto.rtd.enabler.types.request.DeductStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.DeleteProductRequest;
import com.ixmeto.rtd.enabler.types.request.LoadProductRequest;
import com.ixmeto.rtd.enabler.types.request.UpdatePassExpiryDateRequest;

// Wraps callbacks in proxies before delegating to the transaction controller.
final class ProxiedTransactionController extends TransactionController {
    public ProxiedTransactionController() {
    }

    @Override
    public final void activateStoredUse(ActivateStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.activateStoredUse(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    /**
     * Calls super.addStoredUse directly rather than this class's override, so the callback is
     * proxied once, just as it is in addStoredUse.
     */
    public final void addStoredUses(AddStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.addStoredUse(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void addStoredUse(AddStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.addStoredUse(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void addStrValue(AddSTRRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.addStrValue(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void cancelRequest(String requestGuid, ITransactionControllerCallback callback) {
        super.cancelRequest(requestGuid,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    /**
     * Same shape as addStoredUses: a separately named method that forwards to deductStoredUse.
     */
    public final void deductStoredUses(DeductStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        // Calls the superclass directly, so the callback is wrapped only once and not again by
        // this class's deductStoredUse.
        super.deductStoredUse(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void deductStoredUse(DeductStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.deductStoredUse(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void deductStrValue(DeductSTRRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.deductStrValue(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void deleteProduct(DeleteProductRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.deleteProduct(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void loadProduct(LoadProductRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        super.loadProduct(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void performPendingRequests(ITransactionControllerCallback callback) {
        super.performPendingRequests(
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void performPendingRequests(String cardTypeId,
            ITransactionControllerCallback callback) {
        super.performPendingRequests(cardTypeId,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void performPendingRequests(String cardTypeId, CardType cardType,
            ITransactionControllerCallback callback) {
        super.performPendingRequests(cardTypeId, cardType,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void performPendingRequests(String cardTypeId, String macKey, CardType cardType,
            ITransactionControllerCallback callback) {
        super.performPendingRequests(cardTypeId, macKey, cardType,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void queryStatus(String requestGuid, QueryMode queryMode,
            ITransactionControllerCallback callback) {
        // The query mode is passed straight through, so how the status is looked up is decided
        // entirely by the superclass.
        super.queryStatus(requestGuid, queryMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }

    @Override
    public final void updatePassExpiryDate(UpdatePassExpiryDateRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {
        // The last forwarding method; like the others, it adds no behaviour beyond wrapping the
        // callback.
        super.updatePassExpiryDate(request, downloadMode,
                UiUtils
                        .getProxy(ITransactionControllerCallback.class, callback));
    }
}
