// Stands in for the fingerprint / fraud API that GarsatiaSDK posts to (POST click, fingerprint,
// mobilereport under /v2/). Runs on this machine; point the SDK at it with the system property
// garsatia.baseUrl = baseUrl(). Prints and keeps every post; answers 200 with no body, or 401 with
// an error body as the SDK reads it (GarsatiaJSONError) when the Authorization header carries no key.
package com.garsatia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GarsatiaApiServer {

    /** One post as received. */
    public static final class Post {
        public final String path;
        public final String query;
        public final String authorization;
        public final String body;

        Post(String path, String query, String authorization, String body) {
            this.path = path;
            this.query = query;
            this.authorization = authorization;
            this.body = body;
        }

        @Override
        public String toString() {
            return "POST " + path + (query == null ? "" : "?" + query) + " [" + authorization + "] " + body;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Post> received = new LinkedBlockingQueue<>();

    private GarsatiaApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public static GarsatiaApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GarsatiaApiServer standIn = new GarsatiaApiServer(http);
        http.createContext("/v2/", standIn::handle);
        http.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
    }

    /** The next post received, waiting up to the given seconds; null if none came. */
    public Post next(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Post post = new Post(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), auth, body);
        System.out.println("[garsatia api] " + post);
        received.add(post);

        int status = 200;
        byte[] answer = new byte[0];
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (auth == null || auth.trim().equals("token")) {
            status = 401;
            answer = ("{\"status\":401,\"message\":\"No API key given\",\"traceId\":\"" + UUID.randomUUID()
                    + "\",\"timestamp\":" + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Runs the stand-in alone: args[0] = port (default 0). */
    public static void main(String[] args) throws Exception {
        GarsatiaApiServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[garsatia api] listening; run the app with -Dgarsatia.baseUrl=" + standIn.baseUrl());
        Thread.currentThread().join();
    }
}
