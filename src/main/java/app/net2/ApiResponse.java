package app.net2;

import java.util.Map;

/** An HTTP response of the feedback SDK's network layer: status, headers, body and message. */
public interface ApiResponse {
    String getMessage();

    String getBody();

    Map getHeaders();

    Integer getStatusCode();
}
