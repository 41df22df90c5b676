// Stand-in for a crash reporter's settings JSON parser interface (R8-renamed, not served): what
// app.cca.ui.HttpHelper implements.
package settings;

import org.json.JSONException;
import org.json.JSONObject;
import time.CurrentTimeProvider;

public interface SettingsParser {
    AppSettings parseSettings(CurrentTimeProvider timeProvider, JSONObject json) throws JSONException;
}
