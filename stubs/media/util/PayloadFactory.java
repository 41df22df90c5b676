// Stand-in for a usage-analytics SDK that is not served on Maven Central: the ramp-mode upload payload (pairing id and sessions).
package media.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadFactory {
    public static JSONObject buildPayload(String pairingId, JSONArray sessions) throws JSONException {
        final JSONObject payload = new JSONObject();
        payload.put("pairing_id", pairingId);
        payload.put("s", sessions);
        return payload;
    }
}
