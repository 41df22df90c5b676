// Stand-in for an HTTP library's response (R8-renamed, not served), as
// app.cca.ui.HttpHelper.performRequest builds it.
package response;

import java.io.InputStream;
import java.util.List;
import request.HeaderEntry;

public final class HttpResponse {
    public final int statusCode;
    public final List<HeaderEntry> headers;
    public final int contentLength;
    public final InputStream content;

    public HttpResponse(int statusCode, List<HeaderEntry> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}
