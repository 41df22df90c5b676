// Stands in for the merchant's 3-D Secure session server and the providers' authenticate
// endpoints (outside hosts). Runs on this machine; a session locator is sessionUrl(scenario).
// The scenario (the path segment after /sessions/) picks the session's content type and how the
// POSTs to <scenario>/frictionlessauthenticate and <scenario>/challengedauthenticate answer:
//   synthetic-frictionless, synthetic-challenge, synthetic-500, unknown (text/plain session),
//   cardinal-frictionless, cardinal-challenge (422, 3DS2 challenge), cardinal-redirect (422,
//   3DS1 redirection body), adyen-frictionless (422 with the fingerprint data, then 200 to
//   <scenario>/frictionlessauthenticatewithfingerprint), adyen-challenge (there a 422 challenge),
//   checkout-frictionless (200), checkout-fingerprint (422 with the fingerprint data: scheme and
//   the directory server's root certificates and its EC public key as Base64 JWK, then 200 to
//   frictionlessauthenticatewithfingerprint), checkout-challenge (the same fingerprint, then a 422 challenge whose
//   acsSignedContent the ACS stand-in signs for the posted sdkData's ephemeral key and reference number),
//   checkout-challenge-html (the same, with the ACS asking an HTML challenge).
// A challenged authenticate is decided from what was posted, as the provider's session server does: 403 for a
// synthetic one whose shopperAction isn't "authenticate", and for a Checkout one whose transactionStatus
// ("<sdkTransID> <transStatus>") isn't authenticated (Y) or an attempt (A); else 200. Every request is printed and kept.
package com.norladex.standin;

import com.norladex.three_d_secure.internal.PaymentFlow;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import com.nimbusds.jose.util.Base64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start binds the HTTP server and routes every path to handle, which adds the request to received
 * before it dispatches on the split path. /sessions/<scenario> gives the session, and
 * <scenario>/<rel> gives the authenticate steps. Each link href is built from baseUrl, so a client
 * that follows the links comes back to this server. Making an instance also starts an AcsStandIn,
 * which changes this JVM's trust store, and stop shuts down both servers. Apart from the received
 * log and the per-instance directory server key, the only state carried between requests is the
 * ACS's htmlUi flag and its transactions.
 */
public final class ThreeDSecureHostServer {
    public static final String SYNTHETIC = PaymentFlow.SYNTHETIC.getContentType();
    public static final String CARDINAL = PaymentFlow.CARDINAL.getContentType();
    public static final String ADYEN_V2 = PaymentFlow.ADYEN_V2.getContentType();
    public static final String REDIRECTION = PaymentFlow.LEGACY.getContentType();
    public static final String CHECKOUT = PaymentFlow.CHECKOUT.getContentType();

    /** One request as received. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final String conversationId;
        public final String accept;
        public final String body;

        Exchange(String method, String path, String conversationId, String accept, String body) {
            this.method = method;
            this.path = path;
            this.conversationId = conversationId;
            this.accept = accept;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " [" + conversationId + "] " + body;
        }
    }

    public final List<Exchange> received = new CopyOnWriteArrayList<>();
    public final AcsStandIn acs = AcsStandIn.start();
    // The directory server's key (EC P-256) that Checkout device data is encrypted to.
    public final ECKey directoryServerKey = directoryServerKey();
    private final HttpServer server;

    private ThreeDSecureHostServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at any free port. */
    public static ThreeDSecureHostServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ThreeDSecureHostServer standIn = new ThreeDSecureHostServer(http);
        http.createContext("/", standIn::handle);
        http.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String sessionUrl(String scenario) {
        return baseUrl() + "/sessions/" + scenario;
    }

    public String terminationUrl(String scenario) {
        return baseUrl() + "/" + scenario + "/termination";
    }

    public void stop() {
        server.stop(0);
        acs.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Exchange received = new Exchange(exchange.getRequestMethod(), path,
                exchange.getRequestHeaders().getFirst("ConversationId"),
                exchange.getRequestHeaders().getFirst("Accept"), body);
        this.received.add(received);
        System.out.println("[3ds-host] " + received);

        // The leading slash is dropped before splitting. So /sessions/x gives [sessions, x] and
        // /issuer gives [issuer], and a trailing slash gives the same parts because split drops
        // trailing empty strings.
        String[] parts = path.substring(1).split("/");
        if (parts.length == 2 && parts[0].equals("sessions")) {
            session(exchange, parts[1]);
        } else if (parts.length == 2 && parts[1].equals("frictionlessauthenticate")) {
            frictionless(exchange, parts[0]);
        } else if (parts.length == 2 && parts[1].equals("frictionlessauthenticatewithfingerprint")) {
            if (parts[0].equals("adyen-challenge")) {
                send(exchange, 422, ADYEN_V2, "{\"challenge\":{\"specificationVersion\":\"2.1.0\",\"threeDSecureServerTransId\":\"ds-tx\","
                        + "\"transactionId\":\"acs-tx\",\"acsReferenceNumber\":\"acs-ref\",\"acsSignedContent\":\"signed\"},"
                        + "\"links\":[" + link("challengedauthenticate", parts[0]) + "]}");
            } else if (parts[0].startsWith("checkout-challenge")) {
                acs.htmlUi = parts[0].equals("checkout-challenge-html");
                JsonObject sdkData = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("sdkData");
                // The ephemeral key is passed as its JSON text (toString of the JsonElement),
                // which signedContent parses as a JWK. Every challenge uses the acsTransID acs-tx,
                // so each fingerprint POST replaces the key stored for the one before.
                String signed = acs.signedContent("acs-tx", sdkData.get("sdkEphemeralPublicKey").toString(),
                        sdkData.get("sdkReferenceNumber").getAsString());
                send(exchange, 422, CHECKOUT, "{\"challenge\":{\"specificationVersion\":\"2.2.0\",\"threeDSecureServerTransId\":\"ds-tx\","
                        + "\"transactionId\":\"acs-tx\",\"acsReferenceNumber\":\"acs-ref\",\"acsSignedContent\":\"" + signed + "\"},"
                        + "\"links\":[" + link("challengedauthenticate", parts[0]) + "]}");
            } else {
                send(exchange, 200, null, "");
            }
        } else if (parts.length == 2 && parts[1].equals("challengedauthenticate")) {
            send(exchange, challengeAccepted(parts[0], body) ? 200 : 403, null, "");
        } else if (parts.length == 1 && parts[0].equals("issuer")) {
            send(exchange, 200, "text/html", "<html><body>issuer</body></html>");
        } else {
            send(exchange, 404, null, "");
        }
    }

    private static boolean challengeAccepted(String scenario, String body) {
        if (scenario.startsWith("synthetic")) return body.contains("\"shopperAction\":\"authenticate\"");
        if (!scenario.startsWith("checkout")) return true;
        String result = JsonParser.parseString(body).getAsJsonObject().get("transactionStatus").getAsString();
        // The status is the text after the last space: "sdk-1 Y" gives Y. A value with no space
        // gives index -1 + 1 = 0, so the whole string is taken.
        String transStatus = result.substring(result.lastIndexOf(' ') + 1);
        return transStatus.equals("Y") || transStatus.equals("A");
    }

    private void session(HttpExchange exchange, String scenario) throws IOException {
        String links = "[" + link("frictionlessauthenticate", scenario) + "]";
        if (scenario.startsWith("synthetic")) {
            send(exchange, 200, SYNTHETIC, "{\"id\":\"syn-1\",\"bankIdentificationNumber\":\"411111\",\"cardType\":\"VISA\","
                    + "\"sdk\":{\"name\":\"synthetic\"},\"links\":" + links + "}");
        } else if (scenario.startsWith("cardinal")) {
            send(exchange, 200, CARDINAL, "{\"id\":\"car-1\",\"sdk\":{\"jwt\":\"session.jwt\"},\"links\":" + links + "}");
        } else if (scenario.startsWith("adyen")) {
            send(exchange, 200, ADYEN_V2, "{\"id\":\"ady-1\",\"sdk\":{\"directoryServerId\":\"F013371337\",\"publicKey\":\"key\",\"specificationVersion\":\"2.1.0\"},\"links\":" + links + "}");
        } else if (scenario.startsWith("checkout")) {
            send(exchange, 200, CHECKOUT, "{\"id\":\"cko-1\",\"sdk\":{\"publicKey\":\"key\",\"directoryServerId\":\"A000000003\","
                    + "\"specificationVersion\":\"2.2.0\"},\"links\":" + links + "}");
        } else {
            send(exchange, 200, "text/plain", "session");
        }
    }

    private void frictionless(HttpExchange exchange, String scenario) throws IOException {
        String challengeLinks = "[" + link("challengedauthenticate", scenario) + "]";
        switch (scenario) {
            case "synthetic-challenge":
                send(exchange, 422, SYNTHETIC, "{\"challenge\":{\"payload\":\"syn-payload\",\"transactionId\":\"syn-tx\"},"
                        + "\"links\":" + challengeLinks + "}");
                break;
            case "cardinal-challenge":
                send(exchange, 422, CARDINAL, "{\"challenge\":{\"payload\":\"car-payload\",\"transactionId\":\"car-tx\"},"
                        + "\"links\":" + challengeLinks + "}");
                break;
            case "cardinal-redirect":
                send(exchange, 422, REDIRECTION, "{\"challenge\":{\"terminationUri\":\"" + terminationUrl(scenario) + "\","
                        + "\"issuerUrl\":\"" + baseUrl() + "/issuer\",\"payload\":\"PaReq-1\",\"transactionId\":\"md-1\"},"
                        + "\"links\":" + challengeLinks + "}");
                break;
            case "adyen-frictionless":
            case "adyen-challenge":
                send(exchange, 422, ADYEN_V2, "{\"fingerprint\":{\"methodNotificationUrl\":\"" + baseUrl() + "/method\","
                        + "\"threeDSecureServerTransId\":\"ds-tx\",\"action\":{\"token\":\"t\",\"paymentData\":\"p\","
                        + "\"authorisationToken\":\"a\",\"type\":\"threeDS2\",\"subtype\":\"fingerprint\",\"paymentMethodType\":\"scheme\"},"
                        + "\"publicKey\":\"key\",\"directoryServerRootCertificates\":\"certs\",\"directoryServerId\":\"F013371337\","
                        + "\"specificationVersion\":\"2.1.0\"},\"links\":[" + link("frictionlessauthenticatewithfingerprint", scenario) + "]}");
                break;
            case "checkout-fingerprint":
            case "checkout-challenge":
            case "checkout-challenge-html":
                send(exchange, 422, CHECKOUT, "{\"fingerprint\":{\"methodNotificationUrl\":\"" + baseUrl() + "/method\","
                        + "\"threeDSecureServerTransId\":\"ds-tx\",\"action\":{\"token\":\"t\",\"paymentData\":\"p\","
                        + "\"authorisationToken\":\"a\",\"type\":\"threeDS2\",\"subtype\":\"fingerprint\",\"paymentMethodType\":\"scheme\"},"
                        + "\"publicKey\":\"" + Base64.encode(directoryServerKey.toPublicJWK().toJSONString()) + "\",\"directoryServerRootCertificates\":[\"" + acs.rootCertificate() + "\"],\"directoryServerId\":\"A000000003\","
                        + "\"specificationVersion\":\"2.2.0\",\"scheme\":\"visa\"},"
                        + "\"links\":[" + link("frictionlessauthenticatewithfingerprint", scenario) + "]}");
                break;
            case "synthetic-500":
                send(exchange, 500, null, "");
                break;
            default:
                send(exchange, 200, null, "");
        }
    }

    private static ECKey directoryServerKey() {
        try {
            return new ECKeyGenerator(Curve.P_256).generate();
        } catch (JOSEException e) {
            throw new IllegalStateException(e);
        }
    }

    private String link(String rel, String scenario) {
        return "{\"rel\":\"" + rel + "\",\"href\":\"" + baseUrl() + "/" + scenario + "/" + rel + "\"}";
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
