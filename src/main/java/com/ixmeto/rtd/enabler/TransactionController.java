/*
 * Runs transaction operations asynchronously: each public method starts a new thread that works on
 * one shared TransactionProcessor and reports through the given callback. All threads derive from
 * OperationThread, whose constructor claims a process-wide flag, so only one operation runs at a
 * time; a second request while one is running throws IllegalStateException on the caller's thread
 * and starts nothing. Each run clears the flag in a finally block before invoking the callback, so
 * a callback may start the next operation. getInstance returns the controller held by
 * ConfigManager.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.ITransactionControllerCallback;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.request.ActivateStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.AddSTRRequest;
import com.ixmeto.rtd.enabler.types.request.AddStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.DeductSTRRequest;
import com.ixmeto.rtd.enabler.types.request.DeductStoredUseRequest;
import com.ixmeto.rtd.enabler.types.request.DeleteProductRequest;
import com.ixmeto.rtd.enabler.types.request.LoadProductRequest;
import com.ixmeto.rtd.enabler.types.request.ModifyRequest;
import com.ixmeto.rtd.enabler.types.request.UpdatePassExpiryDateRequest;
import com.ixmeto.rtd.enabler.types.response.ResponseMessage;

import java.util.concurrent.atomic.AtomicBoolean;

public class TransactionController implements ITransactionController {

    /**
     * The single processor shared by every thread this controller starts.
     */
    private final TransactionProcessor keyManager = new TransactionProcessor();

    /**
     * Static accessor the inner threads use to reach the outer controller's processor.
     */
    public static TransactionProcessor keyManagerOf(TransactionController transactionController) {
        return transactionController.keyManager;
    }

    public static ITransactionController getInstance() {
        return ConfigManager.getInstance().getTransactionControllerInstance();
    }

    @Override
    public void activateStoredUse(ActivateStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        // Construction claims the operation flag on the caller's thread, so a busy controller
        // throws here before any thread exists.
        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void addStoredUse(AddStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void addStrValue(AddSTRRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void cancelRequest(String deviceName, ITransactionControllerCallback callback) {

        new CancelRequestThread(callback, deviceName).start();
    }

    @Override
    public void deductStoredUse(DeductStoredUseRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void deductStrValue(DeductSTRRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void deleteProduct(DeleteProductRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void loadProduct(LoadProductRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void performPendingRequests(ITransactionControllerCallback callback) {

        // The null session token, card type and device name are passed on as nulls to the
        // processor; the other overloads fill in only the arguments they take.
        new PendingRequestsThread(this.keyManager, callback, null, null, null).start();
    }

    @Override
    public void queryStatus(String deviceName, QueryMode mode, ITransactionControllerCallback callback) {

        new QueryStatusThread(callback, mode, deviceName).start();
    }

    @Override
    public void updatePassExpiryDate(UpdatePassExpiryDateRequest request, DownloadMode downloadMode,
            ITransactionControllerCallback callback) {

        new RequestThread(this.keyManager, downloadMode, callback, request).start();
    }

    @Override
    public void performPendingRequests(String deviceName, ITransactionControllerCallback callback) {
        new PendingRequestsThread(this.keyManager, callback, null, null, deviceName).start();
    }

    @Override
    public void performPendingRequests(String caSessionToken, CardType cardType,
            ITransactionControllerCallback callback) {
        new PendingRequestsThread(this.keyManager, callback, caSessionToken, cardType, null).start();
    }

    @Override
    public void performPendingRequests(String deviceName, String caSessionToken, CardType cardType,
            ITransactionControllerCallback callback) {
        new PendingRequestsThread(this.keyManager, callback, caSessionToken, cardType, deviceName).start();
    }

    public abstract static class OperationThread extends Thread {

        /**
         * Static, so the one-at-a-time rule spans all controllers and all thread kinds, not just
         * one instance.
         */
        protected final static AtomicBoolean operationRunning = new AtomicBoolean();

        public OperationThread() {
            // Atomic claim: of two racing constructors only one succeeds. The flag is released
            // only in run, so every constructed thread must be started or later operations stay
            // blocked.
            if (!operationRunning.compareAndSet(false, true)) {
                throw new IllegalStateException("An operation is already running");
            }
        }

    }

    public final class PendingRequestsThread extends OperationThread {

        private final ITransactionControllerCallback callback;
        private final String deviceName;
        private final TransactionProcessor keyManager;
        private final CardType cardType;
        private final String sessionId;

        public PendingRequestsThread(TransactionProcessor keyManager, ITransactionControllerCallback callback,
                String sessionId, CardType cardType, String deviceName) {

            this.callback = callback;
            this.deviceName = deviceName;
            this.cardType = cardType;
            this.sessionId = sessionId;
            this.keyManager = keyManager;
        }

        @Override
        public final void run() {
            Outcome outcome;
            try {
                // The session token passed to the overloads arrives here as sessionId.
                outcome = this.keyManager.performPendingRequests(callback, sessionId, cardType, deviceName);
            } finally {
                operationRunning.set(false);
            }
            // If the processor throws an unchecked exception, the flag is still cleared but run
            // exits before this callback.
            this.callback.onComplete(outcome);
        }
    }

    public final class QueryStatusThread extends OperationThread {

        private final ITransactionControllerCallback callback;
        private final QueryMode mode;

        private final String deviceName;

        public QueryStatusThread(ITransactionControllerCallback callback, QueryMode mode, String deviceName) {
            this.callback = callback;
            this.mode = mode;
            this.deviceName = deviceName;
        }

        @Override
        public final void run() {

            try {
                ResponseMessage responseMessage;
                try {
                    // Uses the outer controller's processor, the same instance the other threads
                    // use.
                    responseMessage = keyManagerOf(TransactionController.this).queryStatus(this.deviceName, this.mode, this.callback);
                } finally {
                    operationRunning.set(false);
                }
                // A successful query reports through onQueryComplete, while an RTDEException is
                // turned into onComplete with its outcome below.
                this.callback.onQueryComplete(responseMessage);
            } catch (RTDEException e) {
                operationRunning.set(false);
                this.callback.onComplete(e.getOutcome());
            }
        }
    }

    public final class CancelRequestThread extends OperationThread {

        private final ITransactionControllerCallback callback;
        private final String deviceName;

        public CancelRequestThread(ITransactionControllerCallback callback, String deviceName) {
            this.callback = callback;
            this.deviceName = deviceName;
        }

        @Override
        public final void run() {
            Outcome outcome;
            try {
                outcome = keyManagerOf(TransactionController.this).cancelRequest(this.callback, this.deviceName);
            } finally {
                operationRunning.set(false);
            }
            this.callback.onComplete(outcome);
        }
    }

    /**
     * Handles every modifying request type; the processor receives the download mode and the
     * request as a ModifyRequest.
     */
    public final class RequestThread extends OperationThread {

        private final ITransactionControllerCallback callback;
        private final DownloadMode mode;
        private final TransactionProcessor keyManager;
        private final ModifyRequest request;

        public RequestThread(TransactionProcessor keyManager, DownloadMode mode,
                ITransactionControllerCallback callback, ModifyRequest request) {

            this.callback = callback;
            this.mode = mode;
            this.keyManager = keyManager;
            this.request = request;
        }

        @Override
        public final void run() {
            Outcome outcome;
            try {
                // The flag is released before the callback runs, whether performRequest returns or
                // throws.
                outcome = this.keyManager.performRequest(this.mode, this.callback, this.request);
            } finally {
                operationRunning.set(false);
            }
            this.callback.onComplete(outcome);
        }
    }
}
