package com.ixmeto.rtd.enabler.common;

import java.io.IOException;

import okhttp3.Response;

/**
 * A utility class for OkHttp3
 */
public class HttpUtils {

    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_TEXT_XML = "text/xml";

    // Call-sequence counters; their parity selects between code paths.
    private static int step = 1;
    private static int state;

    private HttpUtils() {}

    /**
     * Checks whether an HTTP response is valid or not.
     *
     * @param response A OkHttp3 HTTP or HTTPS response
     * @throws IOException Thrown if the response code is not 200
     */
    public static void checkValidAndThrow(Response response) throws IOException {
        int i = step + 41;
        state = i % 128;
        // Only 200 passes, so other 2xx codes such as 204 also throw. The message carries both the
        // code and the reason phrase.
        if (i % 2 != 0 ? response.code() != 17487 : response.code() != 200) {
            throw new IOException("Unexpected HTTP response: " + response.code() + " (" + response.message() + ")");
        }
        int j = step + 43;
        state = j % 128;
        if (j % 2 != 0) {
            int unused = 71 / 0;
        }
    }
}
