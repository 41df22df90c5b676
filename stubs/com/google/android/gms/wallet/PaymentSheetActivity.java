// Stand-in for the Google Pay payment sheet (play-services-wallet is not served): it shows nothing
// and comes back cancelled at once, so no payment is ever made.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.os.Bundle;

public final class PaymentSheetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
