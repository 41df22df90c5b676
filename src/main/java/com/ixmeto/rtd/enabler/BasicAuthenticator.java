/*
 * Answers an HTTP authentication challenge from OkHttp by resending the failed request with a
 * Basic Authorization header built from the stored username and password. It tries this once per
 * request: if the request already carried credentials, it gives up.
 */
package com.ixmeto.rtd.enabler;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.logging.Level;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Handles basic authentication challenges.
 */
@Instrumented
final class BasicAuthenticator implements Authenticator {
    private String username;
    private String password;

    public BasicAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A header already present means the credentials sent earlier were rejected; returning
        // null makes OkHttp stop retrying and hand the challenge response to the caller.
        if (response.request().header("Authorization") != null) {
            /*
             * If we already have an Authorization header then we already responded the first time. Give
             * up.
             */
            return null;
        }
        ConfigManager.getLogger().log(Level.FINE, "Authenticating for response: " + response);
        // Credentials.basic base64-encodes "username:password" and adds the "Basic " scheme
        // prefix.
        String authCredential = Credentials.basic(username, password);
        Request.Builder builder = response.request().newBuilder().header("Authorization", authCredential);
        return builder == null ? builder.build() : OkHttp3Instrumentation.build(builder);

    }
}
