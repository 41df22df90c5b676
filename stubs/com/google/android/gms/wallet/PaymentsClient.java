// Stand-in for com.google.android.gms.wallet.PaymentsClient (play-services-wallet is not served).
// It never pays: isReadyToPay answers false, and loadPaymentData gives a task that only the payment
// sheet could complete; AutoResolveHelper brings that sheet back cancelled.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forCanceled();
    }
}
