// Stands in for the card issuer's ACS and the directory server's root CA (outside hosts) of the
// Checkout 3DS challenge. It runs an https server on localhost (any free port) whose certificate is
// issued by its own root, which it puts in a trust store that this JVM then uses. signedContent(..)
// gives the ACS signed content (JWS ES256, x5c [ACS certificate, root]) for a transaction, with the
// acsURL and an ephemeral ACS key; the channel key is ECDH(ACS ephemeral key, SDK ephemeral key)
// through ConcatKDF (SHA-256, 256 bits, PartyVInfo = SDK reference number). A CReq (compact JWE,
// dir/A128CBC-HS256, kid = acsTransID) gets a CRes encrypted the same way: a native text challenge
// first (an HTML one, acsUiType 05, while htmlUi is set: a form that submits the code to the SDK's
// action URL), then transStatus Y for the ANSWER and N for any other entry; a challengeCancel ends it
// with N. An error message (Erro, JSON) is taken with 200. Every message is printed.
package com.norladex.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import com.nimbusds.jose.util.Base64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.SecretKey;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The constructor makes a root key pair and certificate, signs an ACS signing certificate and a
 * localhost TLS certificate with that root, points this JVM's trust store at the root and only
 * then starts the server. signedContent must run for a transaction before its first CReq, because
 * handle finds the channel key through the JWE kid in the transactions map and answers 404 when no
 * key is stored. Each stored transaction keeps its own counter, so acsCounterAtoS runs 000, 001,
 * 002 over that transaction's CRes messages. Entries are never removed, and a second signedContent
 * call for the same acsTransID replaces the key and restarts the counter at 000.
 */
public final class AcsStandIn {
    /** The text the native challenge asks for. */
    public static final String ANSWER = "1234";
    private static final char[] PASSWORD = "standin".toCharArray();

    private static final class Transaction {
        final SecretKey key;
        int counter;
        Transaction(SecretKey key) {
            this.key = key;
        }
    }

    /** When set, the challenge the ACS asks is an HTML one (acsUiType 05). */
    public volatile boolean htmlUi;

    /** Decrypted CReq bodies as received. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    private final KeyPair root = ecKeyPair();
    private final X509Certificate rootCertificate = certificate("CN=Stand-in DS Root", root.getPublic(), root.getPrivate(), true, false);
    private final KeyPair signer = ecKeyPair();
    private final X509Certificate signerCertificate = certificate("CN=Stand-in ACS", signer.getPublic(), root.getPrivate(), false, false);
    private final HttpsServer server;

    private AcsStandIn() throws Exception {
        KeyPair tls = ecKeyPair();
        X509Certificate tlsCertificate = certificate("CN=localhost", tls.getPublic(), root.getPrivate(), false, true);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("tls", tls.getPrivate(), PASSWORD, new Certificate[]{tlsCertificate, rootCertificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // The trust store is set through system properties before any client connects. The JVM's
        // default SSL context reads javax.net.ssl.trustStore once, when it is first created, so a
        // client context made before this call would not trust the root.
        trustRoot();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/acs", this::handle);
        server.start();
    }

    /** Starts on localhost at any free port. */
    public static AcsStandIn start() {
        try {
            return new AcsStandIn();
        } catch (Exception e) {
            throw new UncheckedIOException(new IOException(e));
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String acsUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/acs";
    }

    /** The root certificate, Base64 DER, as the fingerprint body lists the DS roots. */
    public String rootCertificate() {
        return Base64.encode(encoded(rootCertificate)).toString();
    }

    /**
     * The ACS signed content for one transaction; sdkEphemPubKey is the SDK's ephemeral public JWK
     * (JSON) and sdkReferenceNumber the SDK's reference number, as the SDK's sdkData gives them.
     */
    public String signedContent(String acsTransId, String sdkEphemPubKey, String sdkReferenceNumber) {
        try {
            ECKey sdkKey = ECKey.parse(sdkEphemPubKey);
            ECKey acsKey = new ECKeyGenerator(Curve.P_256).generate();
            SecretKey z = ECDH.deriveSharedSecret(sdkKey.toECPublicKey(), acsKey.toECPrivateKey(), null);
            byte[] empty = new byte[0];
            SecretKey key = new ConcatKDF("SHA-256").deriveKey(z, 256,
                    ConcatKDF.encodeDataWithLength(empty), ConcatKDF.encodeDataWithLength(empty),
                    ConcatKDF.encodeDataWithLength(sdkReferenceNumber.getBytes(StandardCharsets.UTF_8)),
                    ConcatKDF.encodeIntData(256), ConcatKDF.encodeNoData());
            transactions.put(acsTransId, new Transaction(key));
            String payload = "{\"acsURL\":\"" + acsUrl() + "\",\"acsEphemPubKey\":" + acsKey.toPublicJWK().toJSONString()
                    + ",\"sdkEphemPubKey\":" + sdkKey.toPublicJWK().toJSONString() + "}";
            JWSHeader header = new JWSHeader.Builder(JWSAlgorithm.ES256).type(JOSEObjectType.JOSE)
                    .x509CertChain(Arrays.asList(Base64.encode(encoded(signerCertificate)), Base64.encode(encoded(rootCertificate))))
                    .build();
            JWSObject jws = new JWSObject(header, new Payload(payload));
            jws.sign(new ECDSASigner((ECPrivateKey) signer.getPrivate()));
            return jws.serialize();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (body.startsWith("{")) {
            System.out.println("[acs] Erro " + body);
            send(exchange, 200, "");
            return;
        }
        try {
            JWEObject jwe = JWEObject.parse(body);
            Transaction transaction = transactions.get(jwe.getHeader().getKeyID());
            if (transaction == null) {
                send(exchange, 404, "");
                return;
            }
            jwe.decrypt(new DirectDecrypter(transaction.key));
            String creq = jwe.getPayload().toString();
            received.add(creq);
            System.out.println("[acs] CReq " + creq);
            JsonObject request = JsonParser.parseString(creq).getAsJsonObject();
            JsonObject cres = new JsonObject();
            cres.addProperty("messageType", "CRes");
            for (String id : new String[]{"threeDSServerTransID", "acsTransID", "messageVersion", "sdkTransID"}) {
                cres.add(id, request.get(id));
            }
            cres.addProperty("acsCounterAtoS", String.format("%03d", transaction.counter++));
            if (request.has("challengeCancel")) {
                cres.addProperty("challengeCompletionInd", "Y");
                cres.addProperty("transStatus", "N");
            } else if (request.has("challengeDataEntry")) {
                cres.addProperty("challengeCompletionInd", "Y");
                cres.addProperty("transStatus", ANSWER.equals(request.get("challengeDataEntry").getAsString()) ? "Y" : "N");
            } else if (request.has("challengeHTMLDataEntry")) {
                cres.addProperty("challengeCompletionInd", "Y");
                cres.addProperty("transStatus", ("code=" + ANSWER).equals(request.get("challengeHTMLDataEntry").getAsString()) ? "Y" : "N");
            } else if (htmlUi) {
                cres.addProperty("challengeCompletionInd", "N");
                cres.addProperty("acsUiType", "05");
                cres.addProperty("acsHTML", "<html><body><p>Enter the code " + ANSWER + "</p>"
                        + "<form action=\"https://emv3ds/challenge\" method=\"get\"><input name=\"code\"/>"
                        + "<input type=\"submit\" value=\"Submit\"/></form></body></html>");
            } else {
                cres.addProperty("challengeCompletionInd", "N");
                cres.addProperty("acsUiType", "01");
                cres.addProperty("challengeInfoHeader", "Purchase authentication");
                cres.addProperty("challengeInfoLabel", "Code");
                cres.addProperty("challengeInfoText", "Enter the code " + ANSWER);
                cres.addProperty("submitAuthenticationLabel", "Submit");
            }
            System.out.println("[acs] CRes " + cres);
            JWEObject response = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .keyID(jwe.getHeader().getKeyID()).build(), new Payload(cres.toString()));
            response.encrypt(new DirectEncrypter(transaction.key));
            send(exchange, 200, response.serialize());
        } catch (Exception e) {
            System.out.println("[acs] refused: " + e);
            send(exchange, 400, "");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/jose; charset=UTF-8");
        // For HttpExchange, a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length. This is why an empty answer passes -1 and skips getResponseBody.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Makes this JVM's default trust (which the SDK's https client uses) trust the root. */
    private void trustRoot() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin-root", rootCertificate);
        File file = File.createTempFile("standin-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static KeyPair ecKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509Certificate certificate(String subject, PublicKey key, PrivateKey issuerKey, boolean ca, boolean localhost) {
        try {
            // Every certificate names the root as its issuer, the root included, so the root is
            // self-signed. Each one is valid from one minute ago to one day ahead, and its serial
            // is System.nanoTime().
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                    new X500Name("CN=Stand-in DS Root"), BigInteger.valueOf(System.nanoTime()),
                    new Date(System.currentTimeMillis() - 60_000), new Date(System.currentTimeMillis() + 86_400_000L),
                    new X500Name(subject), key);
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
            if (localhost) {
                builder.addExtension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
            }
            return new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKey)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encoded(X509Certificate certificate) {
        try {
            return certificate.getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
