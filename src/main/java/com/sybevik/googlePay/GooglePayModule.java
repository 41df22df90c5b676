/*
 * Exposes a React Native module named "GooglePay" with two JS-callable methods that check
 * readiness and start a payment through the Google Pay Wallet API. Each call first runs
 * setEnvironment, which replaces mPaymentsClient for the test or production environment, then
 * turns the JS options into request JSON and hands it to the client. isReadyToPay settles its
 * promise through ReadyToPayCompleteListener. requestPayment keeps its promise in a field and
 * returns; the payment result comes back as an activity result with request code 991. The
 * ActivityResultHandler registered in the constructor can reach that pending promise and the
 * success path through the static accessors.
 */
package com.sybevik.googlePay;

import android.app.Activity;

import app.react.results.ActivityResultHandler;
import callbacks.ReadyToPayCompleteListener;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class GooglePayModule extends ReactContextBaseJavaModule {

    private static final String TAG = "ReactNative";
    /**
     * Request code passed to AutoResolveHelper, so the payment sheet's result can be told apart
     * from other activity results.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    private final ReactApplicationContext reactContext;
    /**
     * Null until the first JS call; every public call rebuilds it in setEnvironment before using
     * it.
     */
    private PaymentsClient mPaymentsClient;
    /**
     * Pending promise for the payment currently on screen; a new requestPayment call overwrites
     * any earlier one.
     */
    private Promise requestPaymentPromise = null;

    private final ActivityEventListener activityEventListener = new ActivityResultHandler(this, 0);

    public GooglePayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registered for the module's lifetime so the payment sheet's result reaches this module
        // after requestPayment has already returned.
        reactContext.addActivityEventListener(activityEventListener);
    }

    @Override
    public String getName() {
        return "GooglePay";
    }

    @ReactMethod
    public void isReadyToPay(ReadableMap data, boolean isProduction, Promise promise) {
        // With no activity, the promise resolves false instead of rejecting, so JS simply sees
        // "not ready".
        Activity activity = getCurrentActivity();
        if (activity == null) {
            LogInstrumentation.w(TAG, "[GooglePay] activity is null");
            promise.resolve(false);
            return;
        }

        setEnvironment(isProduction, activity);

        JSONObject isReadyToPayJson = isReadyToPayRequest(data);

        // Null only when building the JSON threw a JSONException.
        if (isReadyToPayJson == null) {
            LogInstrumentation.w(TAG, "[GooglePay] isReadyToPayJson == null");
            promise.resolve(false);
            return;
        }

        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());

        if (request == null) {
            LogInstrumentation.w(TAG, "[GooglePay] IsReadyToPayRequest == null");
            promise.resolve(false);
            return;
        }

        Task<Boolean> task = mPaymentsClient.isReadyToPay(request);

        // The listener is tied to the activity's lifecycle, and the JS promise is handed to it to
        // settle once the readiness check completes.
        task.addOnCompleteListener(
            activity,
            new ReadyToPayCompleteListener(promise)
        );
    }

    @ReactMethod
    public void requestPayment(ReadableMap data, boolean isProduction, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            LogInstrumentation.w(TAG, "[GooglePay] activity is null");
            // Unlike isReadyToPay, a missing activity here rejects, because there is no sensible
            // default for a payment.
            promise.reject("NO_ACTIVITY", "activity is null");
            return;
        }

        setEnvironment(isProduction, activity);

        JSONObject paymentDataRequestJson = getPaymentDataRequest(data);

        if (paymentDataRequestJson == null) {
            promise.reject("PAYMENT_DATA_REQUEST_JSON", "paymentDataRequestJson is null");
            return;
        }

        // Stored before the sheet is launched so the activity-result path can find it; if the
        // request then fails to parse, the promise is rejected below.
        requestPaymentPromise = promise;

        PaymentDataRequest request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.toString());

        if (request != null) {
            // Shows the payment sheet and routes its outcome to the activity result with
            // LOAD_PAYMENT_DATA_REQUEST_CODE; the promise stays pending until then.
            AutoResolveHelper.resolveTask(
                mPaymentsClient.loadPaymentData(request),
                activity,
                LOAD_PAYMENT_DATA_REQUEST_CODE
            );
        } else {
            promise.reject("PAYMENT_DATA_REQUEST", "PaymentDataRequest is null");
        }
    }

    /**
     * Defaults to the test environment unless isProduction is true.
     */
    public void setEnvironment(boolean isProduction, Activity activity) {
        int environment = WalletConstants.ENVIRONMENT_TEST;

        if (isProduction) {
            environment = WalletConstants.ENVIRONMENT_PRODUCTION;
        }

        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
            .setEnvironment(environment)
            .build();

        mPaymentsClient = Wallet.getPaymentsClient(activity, walletOptions);
    }

    /**
     * Builds an API 2.0 readiness request with exactly one payment method, e.g. {type:"CARD",
     * allowedAuthMethods:["PAN_ONLY"], allowedCardNetworks:["VISA"]} becomes
     * {"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[{"type":"CARD","parameters":{"allowedAuthMethods":["PAN_ONLY"],"allowedCardNetworks":["VISA"]}}]}.
     */
    public static JSONObject isReadyToPayRequest(ReadableMap options) {
        try {
            JSONObject isReadyToPayRequest = new JSONObject();
            isReadyToPayRequest.put("apiVersion", 2).put("apiVersionMinor", 0);
        
            JSONObject allowedPaymentMethod = new JSONObject();
            allowedPaymentMethod.put("type", options.getString("type"));

            JSONObject parameters = new JSONObject();
        
            JSONArray allowedAuthMethods =
                    new JSONArray(options.getArray("allowedAuthMethods").toArrayList());
            parameters.put("allowedAuthMethods", allowedAuthMethods);

            JSONArray allowedCardNetworks =
                    new JSONArray(options.getArray("allowedCardNetworks").toArrayList());
            parameters.put("allowedCardNetworks", allowedCardNetworks);

            allowedPaymentMethod.put("parameters", parameters);

            JSONArray allowedPaymentMethods = new JSONArray();
            allowedPaymentMethods.put(allowedPaymentMethod);

            isReadyToPayRequest.put("allowedPaymentMethods", allowedPaymentMethods);

            return isReadyToPayRequest;

        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds an API 2.0 payment request; allowedPaymentMethods is copied unchanged from JS, while
     * transactionInfo and merchantInfo are rebuilt key by key.
     */
    public static JSONObject getPaymentDataRequest(ReadableMap options) {
        try {
            JSONObject paymentDataRequest = new JSONObject();
            paymentDataRequest.put("apiVersion", 2).put("apiVersionMinor", 0);
            // handlePaymentSuccess reads "email" from the response, so the email must be requested
            // here.
            paymentDataRequest.put("emailRequired", true);

            JSONArray allowedPaymentMethods =
                    new JSONArray(options.getArray("allowedPaymentMethods").toArrayList());
            paymentDataRequest.put("allowedPaymentMethods", allowedPaymentMethods);

            ReadableMap paymentTransaction = options.getMap("transactionInfo");

            JSONObject transactionInfo = new JSONObject();

            // Optional keys are copied only when present, e.g. {totalPrice:"12.50",
            // currencyCode:"GBP"} yields
            // {"totalPrice":"12.50","totalPriceStatus":"FINAL","currencyCode":"GBP","checkoutOption":"COMPLETE_IMMEDIATE_PURCHASE"},
            // with no countryCode.
            if (paymentTransaction.hasKey("totalPrice")) {
                transactionInfo.put("totalPrice", paymentTransaction.getString("totalPrice"));
            }

            transactionInfo.put("totalPriceStatus", "FINAL");

            if (paymentTransaction.hasKey("currencyCode")) {
                transactionInfo.put("currencyCode", paymentTransaction.getString("currencyCode"));
            }

            if (paymentTransaction.hasKey("countryCode")) {
                transactionInfo.put("countryCode", paymentTransaction.getString("countryCode"));
            }

            transactionInfo.put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE");

            paymentDataRequest.put("transactionInfo", transactionInfo);

            ReadableMap paymentMerchant = options.getMap("merchantInfo");

            JSONObject merchantInfo = new JSONObject();

            // Both merchant fields are read without a hasKey check.
            merchantInfo.put("merchantName", paymentMerchant.getString("merchantName"));
            merchantInfo.put("merchantId", paymentMerchant.getString("merchantId"));
            paymentDataRequest.put("merchantInfo", merchantInfo);

            return paymentDataRequest;

        } catch(JSONException e) {
            return null;
        }
    }

    /**
     * Gives code outside the class the promise that is still waiting on the payment sheet.
     */
    public static Promise getRequestPaymentPromise(GooglePayModule googlePay) {
        return googlePay.requestPaymentPromise;
    }

    public static void forwardPaymentSuccess(GooglePayModule googlePay, PaymentData paymentData) {
        googlePay.handlePaymentSuccess(paymentData);
    }

    /**
     * Turns the Wallet response into
     * {"token":…,"cardType":…,"customer":{"fullName":…,"emailAddress":…}}, re-parsing the response
     * JSON for each field read.
     */
    private void handlePaymentSuccess(PaymentData paymentData) {
        String paymentInformation = paymentData.toJson();
    
        if (paymentInformation == null) {
            requestPaymentPromise.reject("NULL_PAYMENT_INFORMATION", "paymentInformation is null");
            return;
        }

        try {
            JSONObject res = new JSONObject();
           
            res.put("token", new JSONObject(paymentInformation).getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token"));
            res.put("cardType", new JSONObject(paymentInformation).getJSONObject("paymentMethodData").getJSONObject("info").getString("cardNetwork"));
            
            JSONObject customer = new JSONObject();
            // The billing address must be in the response; if it is absent, getJSONObject throws a
            // JSONException and the promise is rejected with PAYMENT_INFORMATION_PARSE.
            customer.put("fullName", new JSONObject(paymentInformation).getJSONObject("paymentMethodData").getJSONObject("info").getJSONObject("billingAddress").getString("name"));
            customer.put("emailAddress", new JSONObject(paymentInformation).getString("email"));
            
            res.put("customer", customer);
            
            // Resolves with a JSON string rather than a map, so the JS side has to parse it.
            requestPaymentPromise.resolve(res.toString());
            
        } catch(JSONException e) {
            LogInstrumentation.e(TAG, "[GooglePay] handlePaymentSuccess error: " + e.toString());
            requestPaymentPromise.reject("PAYMENT_INFORMATION_PARSE", e);
        }
    }
}
