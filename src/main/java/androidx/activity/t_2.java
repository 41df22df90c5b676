/*
 * Static one-line wrappers around Android calls that take typed flag objects, typed Parcelable
 * lookups or result listeners, all of which exist only on newer platform releases. Most wrappers
 * forward their arguments unchanged and return the framework result directly.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.telephony.SubscriptionManager;

import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters;
import com.garvatro.threedsobfuscation.g6_2;
import com.garvatro.threedsobfuscation.ie_2;
import com.lorrovia.sdk.ubform.sdk.form.model.UbInternalTheme;

import geocoding.GeocodeResultListener;

public abstract class t_2 {
    /**
     * Each flag factory wraps the value 0L, so no option bits are set.
     */
    public static PackageManager.ApplicationInfoFlags b() {
        return PackageManager.ApplicationInfoFlags.of(0L);
    }

    public static PackageManager.ComponentInfoFlags c() {
        return PackageManager.ComponentInfoFlags.of(0L);
    }

    public static PackageManager.PackageInfoFlags d() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    /**
     * Resolves a provider by a fixed authority string; the framework returns null when no provider
     * matches.
     */
    public static ProviderInfo e(PackageManager manager, PackageManager.ComponentInfoFlags flags) {
        return manager.resolveContentProvider("com.huawei.appmarket.commondata", flags);
    }

    public static Object j(Intent intent) {
        return intent.getParcelableExtra("extra_theme", UbInternalTheme.class);
    }

    /**
     * This Bundle lookup and those in v, w and x return null when the key is absent.
     */
    public static Object k(Bundle bundle) {
        return bundle.getParcelable("EXTRA_AUTHENTICATION_PARAMETERS", g6_2.class);
    }

    /**
     * Reads the next Parcelable with the given class loader, advancing the parcel's read position.
     */
    public static Object l(Parcel parcel, ClassLoader classLoader) {
        return parcel.readParcelable(classLoader, ie_2.class);
    }

    /**
     * Asks for at most one address; results arrive through the listener, not as a return value.
     */
    public static void p(Geocoder geocoder, double latitude, double longitude, GeocodeResultListener listener) {
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }

    public static void q(SubscriptionManager subscriptionManager, int subscriptionId) {
        subscriptionManager.getPhoneNumber(subscriptionId);
    }

    public static Object v(Bundle bundle) {
        return bundle.getParcelable("EXTRA_DO_CHALLENGE_PARAMETERS", InternalChallengeParameters.class);
    }

    public static Object w(Bundle bundle) {
        return bundle.getParcelable("EXTRA_RESULT_RECEIVER", ResultReceiver.class);
    }

    /**
     * Reads the "superState" entry as any Parcelable, with no narrower type check.
     */
    public static Object x(Bundle bundle) {
        return bundle.getParcelable("superState", Parcelable.class);
    }
}
