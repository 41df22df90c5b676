// Stand-in for a usage-analytics SDK that is not served on Maven Central: the tracker whose stored sessions an upload collects.
package media.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventTracker {
    public interface Session {
        JSONObject toJson();
    }

    public Session first;
    public Session second;
    public Session third;
    public final JSONArray sessions = new JSONArray();
    public String pairingId;
    public Object listener;
    public int timeout;
}
