/*
 * Broadcast receiver that forwards one string extra to React Native. For each intent, it copies
 * the extra named by key into a new map under the same key and passes that map, along with
 * eventName, to the settings module.
 */
package platform.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import io.rumors.reactnativesettings.RNSettingsModule;

public final class SettingsBroadcastReceiver extends BroadcastReceiver
{
    public SettingsBroadcastReceiver(RNSettingsModule module, String key, String eventName)
    {
        this.module = module;
        this.key = key;
        this.eventName = eventName;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String key = this.key;

        // This is null when the intent lacks the extra, and the null is still put into the map.
        String stringExtra = intent.getStringExtra(key);

        WritableMap createMap = Arguments.createMap();

        createMap.putString(this.key, stringExtra);

        RNSettingsModule.f(this.module, this.eventName, createMap);
    }

    public final RNSettingsModule module;
    public final String key;
    public final String eventName;
}
