/*
 * Tests GooglePayModule against a Robolectric activity. isReadyToPay resolves false both with an
 * activity and without one. requestPayment opens the payment sheet with request code 991 and turns
 * the result that comes back into a resolved JSON string or a coded rejection. Two static builders
 * turn the JavaScript maps into request JSON. Results reach the module through
 * HostReactContext.onActivityResult, so tests either replay the sheet that was started or feed
 * hand-built results in directly.
 */
package com.sybevik.googlePay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.sybevik.host.HostReactContext;
import com.sybevik.host.RecordingPromise;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayModuleTest {
    private HostReactContext context;
    private GooglePayModule module;
    private Activity activity;

    @Before
    public void setUp() {
        context = new HostReactContext(RuntimeEnvironment.getApplication());
        module = new GooglePayModule(context);   // as SolsaRa type 21 creates it
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host makes the activity current, which requestPayment needs to start the
        // sheet; onHostDestroy in one test takes it away.
        context.onHostResume(activity);
    }

    private static JavaOnlyMap readyRequest() {
        return JavaOnlyMap.of("type", "CARD",
                "allowedAuthMethods", JavaOnlyArray.of("PAN_ONLY", "CRYPTOGRAM_3DS"),
                "allowedCardNetworks", JavaOnlyArray.of("VISA", "MASTERCARD"));
    }

    private static JavaOnlyMap paymentRequest(JavaOnlyMap transactionInfo) {
        return JavaOnlyMap.of("allowedPaymentMethods", JavaOnlyArray.of(readyRequest()),
                "transactionInfo", transactionInfo,
                "merchantInfo", JavaOnlyMap.of("merchantName", "Shop", "merchantId", "M-1"));
    }

    /** What Android and ReactActivity do with the sheet's result: hand it to the React context. */
    private void returnFromSheet() throws ClassNotFoundException {
        // The class named in the started intent is built and set up, and whatever result it set is
        // passed on unchanged. The 991 check confirms the intent is the module's request.
        ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(991, sheet.requestCode);
        Activity shown = Robolectric.buildActivity(Class.forName(sheet.intent.getComponent().getClassName())
                .asSubclass(Activity.class), sheet.intent).setup().get();
        context.onActivityResult(activity, sheet.requestCode, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    @Test
    public void isReadyToPayAnswersFalse() {
        RecordingPromise promise = new RecordingPromise();
        module.isReadyToPay(readyRequest(), false, promise);
        // Idles the main looper so an answer posted to it arrives before the promise is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(false), promise.resolved);
    }

    @Test
    public void requestPaymentIsCancelled() throws Exception {
        RecordingPromise promise = new RecordingPromise();
        module.requestPayment(paymentRequest(JavaOnlyMap.of("totalPrice", "4.20", "currencyCode", "GBP")), true, promise);
        returnFromSheet();
        // The sheet ran with no user action, and the module reports its result as a
        // PAYMENT_RESULT_CANCELED rejection.
        assertEquals(Collections.singletonList("PAYMENT_RESULT_CANCELED:Payment has been canceled"), promise.rejected);
    }

    @Test
    public void withoutActivityIsReadyToPayIsFalseAndRequestPaymentRejects() {
        // Without an activity, isReadyToPay still resolves false and requestPayment rejects with
        // NO_ACTIVITY, both without running the looper.
        context.onHostDestroy();
        RecordingPromise ready = new RecordingPromise();
        RecordingPromise pay = new RecordingPromise();
        module.isReadyToPay(readyRequest(), false, ready);
        module.requestPayment(paymentRequest(new JavaOnlyMap()), false, pay);
        assertEquals(Collections.singletonList(false), ready.resolved);
        assertEquals(Collections.singletonList("NO_ACTIVITY:activity is null"), pay.rejected);
    }

    @Test
    public void isReadyToPayRequestWrapsOneCardMethod() throws Exception {
        JSONObject json = GooglePayModule.isReadyToPayRequest(readyRequest());
        assertEquals(2, json.getInt("apiVersion"));
        JSONObject method = json.getJSONArray("allowedPaymentMethods").getJSONObject(0);
        assertEquals("CARD", method.getString("type"));
        // Checking index 1 shows each list was copied past its first entry.
        assertEquals("CRYPTOGRAM_3DS", method.getJSONObject("parameters").getJSONArray("allowedAuthMethods").getString(1));
        assertEquals("MASTERCARD", method.getJSONObject("parameters").getJSONArray("allowedCardNetworks").getString(1));
    }

    @Test
    public void paymentDataRequestCopiesOnlyGivenTransactionFields() throws Exception {
        // Only totalPrice is given. The built request still asks for email, fills in the price
        // status and checkout option, and leaves out the transaction fields that were not passed.
        JSONObject json = GooglePayModule.getPaymentDataRequest(paymentRequest(JavaOnlyMap.of("totalPrice", "4.20")));
        JSONObject transaction = json.getJSONObject("transactionInfo");
        assertTrue(json.getBoolean("emailRequired"));
        assertEquals("4.20", transaction.getString("totalPrice"));
        assertEquals("FINAL", transaction.getString("totalPriceStatus"));
        assertEquals("COMPLETE_IMMEDIATE_PURCHASE", transaction.getString("checkoutOption"));
        assertFalse(transaction.has("currencyCode"));
        assertFalse(transaction.has("countryCode"));
        assertEquals("M-1", json.getJSONObject("merchantInfo").getString("merchantId"));
    }

    /**
     * Only the card info JSON varies; the token and email sit in the same payment data string each
     * time.
     */
    private static Intent paymentResult(String info) {
        return new Intent().putExtra("com.google.android.gms.wallet.PaymentData",
                "{\"email\":\"ann@example.com\",\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"tok_1\"},\"info\":" + info + "}}");
    }

    @Test
    public void paidResultResolvesTokenCardTypeAndCustomer() throws Exception {
        RecordingPromise promise = new RecordingPromise();
        module.requestPayment(paymentRequest(new JavaOnlyMap()), false, promise);
        // The result is fed straight to the context instead of through a sheet, so any payment
        // data can be tried.
        context.onActivityResult(activity, 991, Activity.RESULT_OK,
                paymentResult("{\"cardNetwork\":\"VISA\",\"billingAddress\":{\"name\":\"Ann Lee\"}}"));
        // The module resolves with a JSON string rather than a map, so it is parsed here.
        JSONObject res = new JSONObject((String) promise.resolved.get(0));
        assertEquals("tok_1", res.getString("token"));
        assertEquals("VISA", res.getString("cardType"));
        assertEquals("Ann Lee", res.getJSONObject("customer").getString("fullName"));
        assertEquals("ann@example.com", res.getJSONObject("customer").getString("emailAddress"));
    }

    @Test
    public void paidResultWithoutBillingAddressRejects() {
        RecordingPromise promise = new RecordingPromise();
        module.requestPayment(paymentRequest(new JavaOnlyMap()), false, promise);
        // A missing billingAddress rejects the whole result, with the JSON library's message after
        // PAYMENT_INFORMATION_PARSE.
        context.onActivityResult(activity, 991, Activity.RESULT_OK, paymentResult("{\"cardNetwork\":\"VISA\"}"));
        assertTrue(promise.resolved.isEmpty());
        assertEquals(List.of("PAYMENT_INFORMATION_PARSE:No value for billingAddress"), promise.rejected);
    }

    @Test
    public void errorResultRejectsWithStatusCodeAndOtherCodesAreIgnored() {
        RecordingPromise promise = new RecordingPromise();
        module.requestPayment(paymentRequest(new JavaOnlyMap()), false, promise);
        // Neither request code 992, nor result code 7 at 991, settles the promise.
        context.onActivityResult(activity, 992, Activity.RESULT_CANCELED, null);
        context.onActivityResult(activity, 991, 7, null);
        assertTrue(promise.rejected.isEmpty());
        // Result code 1 with status extra 8 rejects, and the message carries that number.
        context.onActivityResult(activity, 991, 1,
                new Intent().putExtra("com.google.android.gms.common.api.AutoResolveHelper.status", 8));
        assertEquals(Collections.singletonList("PAYMENT_RESULT_ERROR:loadPaymentData failed. Error code: 8"), promise.rejected);
    }
}
