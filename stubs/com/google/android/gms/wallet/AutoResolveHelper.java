// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (play-services-wallet is not served).
// resolveTask shows the stand-in payment sheet, which comes back to the activity's onActivityResult
// with RESULT_CANCELED; getStatusFromIntent reads the status code a result intent carries.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    static final String EXTRA_STATUS_CODE = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PaymentSheetActivity.class), requestCode);
    }

    public static Status getStatusFromIntent(Intent data) {
        return new Status(data == null ? CommonStatusCodes.INTERNAL_ERROR
                : data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR));
    }
}
