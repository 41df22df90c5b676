/*
 * Captures an ApiResponse's status code, headers and message at construction and pairs them with a
 * body supplied by the caller. The response's own body is not read. The getters return the stored
 * values.
 */
package app.network;

import app.net2.ApiResponse;

import java.util.Map;

public final class HttpResponseSnapshot implements ApiResponse {

    public final String message;

    public final String body;

    public final Integer statusCode;

    public final Map headers;

    public HttpResponseSnapshot(ApiResponse response, String body) {
        this.statusCode = response.getStatusCode();
        this.headers = response.getHeaders();
        // The caller's body stands in for whatever body the wrapped response carried.
        this.body = body;
        this.message = response.getMessage();
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final String getBody() {
        return this.body;
    }

    @Override
    public final Map getHeaders() {
        return this.headers;
    }

    @Override
    public final Integer getStatusCode() {
        return this.statusCode;
    }

}
