// Stand-in for an HTTP library's response body stream (R8-renamed, not served): reads the
// connection's body (the error stream for failed statuses) and disconnects when closed.
package response;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ResponseStreamBody extends FilterInputStream {
    private final HttpURLConnection connection;

    public ResponseStreamBody(HttpURLConnection connection) {
        super(open(connection));
        this.connection = connection;
    }

    private static InputStream open(HttpURLConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            return connection.getErrorStream();
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        connection.disconnect();
    }
}
