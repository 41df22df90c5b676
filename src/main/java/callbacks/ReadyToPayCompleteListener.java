package callbacks;

import com.facebook.react.bridge.Promise;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Settles the promise of GooglePay.isReadyToPay with the task's answer, or rejects it when the
 * task failed.
 */
public final class ReadyToPayCompleteListener implements OnCompleteListener<Boolean> {
    public final Promise promise;

    public ReadyToPayCompleteListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            promise.resolve(task.getResult());
            return;
        }
        Exception exception = task.getException();
        promise.reject("IS_READY_TO_PAY_ERROR", exception != null ? exception.getMessage() : "isReadyToPay failed", exception);
    }
}
