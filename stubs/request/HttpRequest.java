// Stand-in for an HTTP library's request (R8-renamed, not served): the members
// app.cca.ui.HttpHelper.performRequest reads. Method codes: -1 default, 0 GET, 1 POST, 2 PUT,
// 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH.
package request;

import java.util.Map;

/**
 * Holds an HTTP request's method code, URL, headers, body and retry policy (only a timeout) as
 * given, each returned by a getter.
 */
public class HttpRequest {
    public static final class RetryPolicy {
        private final int timeoutMs;

        public RetryPolicy(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        public int getTimeoutMs() {
            return timeoutMs;
        }
    }

    private final int method;
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;
    private final RetryPolicy retryPolicy;

    public HttpRequest(int method, String url, Map<String, String> headers, byte[] body, RetryPolicy retryPolicy) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.retryPolicy = retryPolicy;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] body() {
        return body;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }
}
