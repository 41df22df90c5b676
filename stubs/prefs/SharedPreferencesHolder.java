// Stand-in for a payment SDK's shared-preferences holder (R8-renamed, not served), as
// app.cca.ui.HttpHelper.isVenmoVaultEnabled reads it.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHolder {
    public final SharedPreferences preferences;

    private SharedPreferencesHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferencesHolder getInstance(Context context) {
        return new SharedPreferencesHolder(context.getSharedPreferences("BraintreeApi", Context.MODE_PRIVATE));
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
