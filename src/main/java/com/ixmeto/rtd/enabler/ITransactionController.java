/*
 * Declares the transaction controller's operations. Eight methods each take a typed request, a
 * DownloadMode and a callback. cancelRequest, queryStatus and four performPendingRequests
 * overloads work instead by device name, session token or card type. Every method returns nothing
 * and takes an ITransactionControllerCallback, so results come back only through the callback.
 * ConfigManager hands out one instance per manager.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.ITransactionControllerCallback;
import com.ixmeto.rtd.enabler.types.request.ActivateStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.AddSTRRequest;
import com.ixmeto.rtd.enabler.types.request.AddStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.DeductSTRRequest;
import com.ixmeto.rtd.enabler.types.request.DeductStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.DeleteProductRequest;
import com.ixmeto.rtd.enabler.types.request.LoadProductRequest;
import com.ixmeto.rtd.enabler.types.request.UpdatePassExpiryDateRequest;

public interface ITransactionController {
    void activateStoredUse(ActivateStoredUseRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    void addStoredUse(AddStoredUseRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    void addStrValue(AddSTRRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    /**
     * This method and queryStatus name the device by a string rather than a request object.
     */
    void cancelRequest(String deviceName, ITransactionControllerCallback callback);

    void deductStoredUse(DeductStoredUseRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    void deductStrValue(DeductSTRRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    void deleteProduct(DeleteProductRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    void loadProduct(LoadProductRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    /**
     * The four overloads differ only in the identifiers they take: none, a device name, a session
     * token with a card type, or all three.
     */
    void performPendingRequests(ITransactionControllerCallback callback);

    /**
     * The mode is one of QueryMode's four values.
     */
    void queryStatus(String deviceName, QueryMode mode, ITransactionControllerCallback callback);

    void updatePassExpiryDate(UpdatePassExpiryDateRequest request, DownloadMode downloadMode, ITransactionControllerCallback callback);

    void performPendingRequests(String deviceName, ITransactionControllerCallback callback);

    void performPendingRequests(String caSessionToken, CardType cardType, ITransactionControllerCallback callback);

    void performPendingRequests(String deviceName, String caSessionToken, CardType cardType, ITransactionControllerCallback callback);
}
