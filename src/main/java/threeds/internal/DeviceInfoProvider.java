/*
 * Collects device information from a Context into a map; a failed package or settings lookup
 * surfaces as a checked exception.
 */
package threeds.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Map;

public interface DeviceInfoProvider {
   Map collectDeviceInfo(Context context) throws PackageManager.NameNotFoundException, Settings.SettingNotFoundException;
}
