/*
 * Routes an Android activity result to one of three React Native modules, chosen by the kind fixed
 * at construction: 0 for the Google Pay module, 1 for the settings module, and anything else for
 * the file viewer. The stored module is cast to match the kind, so the module and kind passed to
 * the constructor must agree, or the cast fails at result time.
 */
package app.react.results;

import android.app.Activity;
import android.content.Intent;

import com.sybevik.googlePay.GooglePayModule;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.vinzscam.reactnativefileviewer.RNFileViewerModule;

import io.rumors.reactnativesettings.RNSettingsModule;

import settings.SettingsValue;

public final class ActivityResultHandler extends BaseActivityEventListener {
    public final int kind;
    public final ReactContextBaseJavaModule module;

    public ActivityResultHandler(ReactContextBaseJavaModule reactContextBaseJavaModule, int kind) {
        this.kind = kind;
        this.module = reactContextBaseJavaModule;
    }

    @Override // com.facebook.react.bridge.BaseActivityEventListener, com.facebook.react.bridge.ActivityEventListener
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        switch (this.kind) {
            case 0:
                // Only request code 991 belongs to the payment flow, and all other results are
                // ignored.
                if (requestCode != 991) {
                    return;
                }
                GooglePayModule googlePayModule = (GooglePayModule) this.module;
                // -1 is Activity.RESULT_OK, so the payment data in the intent is forwarded as a
                // success.
                if (resultCode == -1) {
                    GooglePayModule.forwardPaymentSuccess(googlePayModule, PaymentData.getFromIntent(intent));
                    return;
                }
                // 0 is Activity.RESULT_CANCELED, which rejects the pending payment promise.
                if (resultCode == 0) {
                    GooglePayModule.getRequestPaymentPromise(googlePayModule).reject("PAYMENT_RESULT_CANCELED", "Payment has been canceled");
                    return;
                }
                // Code 1 is handled as an error whose status is read from the intent, and any
                // other code returns leaving the promise untouched.
                if (resultCode != 1) {
                    return;
                }
                // For example, status 8 gives "loadPaymentData failed. Error code: 8", which is
                // both logged and used as the rejection message.
                String format = String.format("loadPaymentData failed. Error code: %d", Integer.valueOf(AutoResolveHelper.getStatusFromIntent(intent).getStatusCode()));
                LogInstrumentation.w("ReactNative", "[GooglePay] " + format);
                GooglePayModule.getRequestPaymentPromise(googlePayModule).reject("PAYMENT_RESULT_ERROR", format);
                return;
            case 1:
                RNSettingsModule settingsModule = (RNSettingsModule) this.module;
                String settingName = (String) RNSettingsModule.b(settingsModule).get(requestCode);
                // Stops when the request code maps to no setting name or when there is nothing to
                // resolve.
                if (settingName == null || RNSettingsModule.d(settingsModule) == null) {
                    return;
                }
                String settingKey = (String) RNSettingsModule.a(settingsModule).get(settingName);
                // Chains two lookups, from setting name to key and from key to stored value, and
                // resolves with that value.
                RNSettingsModule.d(settingsModule).resolve(((SettingsValue) RNSettingsModule.c(settingsModule).get(settingKey)).getValue());
                RNSettingsModule.e(settingsModule);
                return;
            default:
                // Passes the request code minus the value of RNFileViewerModule.b(), e.g. 100 and
                // request code 103 give 3.
                RNFileViewerModule.a((RNFileViewerModule) this.module, Integer.valueOf(requestCode - RNFileViewerModule.b().intValue()));
                return;
        }
    }
}
