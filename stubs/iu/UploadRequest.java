// Stand-in for a usage-analytics SDK that is not served on Maven Central: an upload of a JSON payload. Nothing is sent; the payload is only logged.
package iu;

import android.util.Log;

import org.json.JSONObject;

public final class UploadRequest {
    private final String url;
    private final JSONObject payload;

    public UploadRequest(String url, JSONObject payload, boolean rampMode, Object listener, int timeout) {
        this.url = url;
        this.payload = payload;
    }

    public void send() {
        Log.i("UploadRequest", "not sent to " + url + ": " + payload);
    }
}
