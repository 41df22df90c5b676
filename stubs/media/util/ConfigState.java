// Stand-in for a usage-analytics SDK that is not served on Maven Central: its config for an app key; the remote part starts empty.
package media.util;

import android.content.Context;

import org.json.JSONObject;

public final class ConfigState {
    public final JSONObject remoteConfig = new JSONObject();

    public ConfigState(Context context, String appKey) {
    }
}
