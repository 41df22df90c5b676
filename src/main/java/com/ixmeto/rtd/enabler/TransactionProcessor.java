/*
 * Talks to the back office URL held by ConfigManager in two ways: XML request messages for modify,
 * query and cancel requests, and a plain-text APDU relay that carries pending requests onto a
 * connected card. Every HTTP call goes through post, which builds one OkHttpClient on first use
 * and reuses it. send wraps requests in a RequestMessage and parses the reply into a
 * ResponseMessage. performRequest submits a modify request and, in IMMEDIATE mode, goes on to
 * performPendingRequests, which queries for pending requests and then runs download until the back
 * office sends END. Failures come back as Outcome values, except in queryStatus, which throws
 * RTDEException.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.ITransactionControllerCallback;
import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.HttpUtils;
import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;
import com.ixmeto.rtd.enabler.types.request.CancelRequest;
import com.ixmeto.rtd.enabler.types.request.ModifyRequest;
import com.ixmeto.rtd.enabler.types.request.QueryRequest;
import com.ixmeto.rtd.enabler.types.request.Request;
import com.ixmeto.rtd.enabler.types.request.RequestHelper;
import com.ixmeto.rtd.enabler.types.request.RequestMessage;
import com.ixmeto.rtd.enabler.types.response.PendingRequests;
import com.ixmeto.rtd.enabler.types.response.ResponseMessage;
import com.ixmeto.rtd.enabler.types.response.StatusResponse;

import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Carries out the back office exchanges: XML requests and status queries, and the download of
 * pending requests to the card, where the back office sends APDUs for the card and ends with
 * the outcome.
 */
final class TransactionProcessor {
    private static final Logger logger = Logger.getLogger(TransactionProcessor.class.getName());

    /** Version of the start message sent to open a download. */
    private static final int DOWNLOAD_VERSION = 2;

    /**
     * Built by client() on first use and kept, so the same DownloadCookieJar instance serves every
     * later post, including each round of one download.
     */
    private OkHttpClient client;

    /**
     * Synchronized so that two threads making their first call build only one client. The
     * username, password and certificate alias are read only at that first build, so later
     * configuration changes do not reach this instance.
     */
    private synchronized OkHttpClient client() throws IOException {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(new DownloadCookieJar());
            ConfigManager config = ConfigManager.getInstance();
            // Basic authentication is set up only when a username is configured, and the
            // configured password is passed as is.
            if (config.getUsername() != null) {
                builder.authenticator(new BasicAuthenticator(config.getUsername(), config.getPassword()));
            }
            if (config.getCertificateAlias() != null) {
                // The client certificate the user picked goes with every TLS connection.
                try {
                    // Initialising with a null KeyStore gives the platform's default trust store.
                    // The first trust manager is passed to OkHttp as the X509TrustManager that
                    // matches the socket factory.
                    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trust.init((KeyStore) null);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    // The key manager for the chosen alias supplies the client certificate. A null
                    // SecureRandom makes the context use its default source.
                    ssl.init(new KeyManager[]{config.getKeyManager(config.getCertificateAlias())}, trust.getTrustManagers(), null);
                    builder.sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) trust.getTrustManagers()[0]);
                } catch (GeneralSecurityException e) {
                    // Security failures are turned into IOException, so callers report them as
                    // ERROR_RTD_COMMS like any other communication failure.
                    throw new IOException("Client certificate unavailable", e);
                }
            }
            client = builder.build();
        }
        return client;
    }

    private String post(String body, String contentType) throws IOException {
        URL url = ConfigManager.getInstance().getDownloadInterfaceURL();
        if (url == null) {
            throw new IOException("No download interface URL configured");
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.parse(contentType))).build();
        // try-with-resources closes the response, and HttpUtils checks it before the body is read
        // as a string.
        try (Response response = client().newCall(request).execute()) {
            HttpUtils.checkValidAndThrow(response);
            return response.body().string();
        }
    }

    private ResponseMessage send(Request... requests) throws IOException {
        ConfigManager config = ConfigManager.getInstance();
        // All the given requests go in one message, stamped with the configured logical system id
        // and submitting user name.
        String xml = RequestMessage.generateXML(config.getLogicalSystemId(), config.getSubmittingUserName(), requests);
        String reply = post(xml, HttpUtils.CONTENT_TYPE_TEXT_XML);
        try {
            // Simple XML parse failures are rethrown as IOException, so an unreadable reply is
            // handled like a communication error.
            return new Persister().read(ResponseMessage.class, reply);
        } catch (Exception e) {
            throw new IOException("Unreadable response from back office", e);
        }
    }

    /**
     * Finds the present card: any connected card when sessionId is null, else the one whose RTD
     * id is sessionId; cardType, when given, and deviceName limit the search to that type and reader.
     */
    private static CardSession findCard(String sessionId, CardType cardType, String deviceName) {
        // With a deviceName the registry's two-argument lookup is used; without one, the
        // one-argument lookup.
        List<CardSession> cards = deviceName == null
                ? CardRegistry.getInstance().getConnectedCards(false)
                : CardRegistry.getInstance().getConnectedCards(true, deviceName);
        for (CardSession card : cards) {
            // The first match in registry order wins, and with sessionId and cardType both null
            // that is simply the first connected card. A card that is not supported by RTD can
            // never match a given sessionId.
            if ((cardType == null || cardType == card.getType())
                    && (sessionId == null || (card.isSupportedByRTD() && sessionId.equals(card.getRTDId())))) {
                return card;
            }
        }
        return null;
    }

    /**
     * Checks run in order: connection, card present, RTD support, then a DOWNLOAD_CM query and the
     * download itself. Failures before the back office is contacted have state START.
     */
    public Outcome performPendingRequests(ITransactionControllerCallback callback, String sessionId, CardType cardType, String deviceName) {
        ConfigManager config = ConfigManager.getInstance();
        if (!config.hasConnection()) {
            return new Outcome(Outcome.State.START, Outcome.Code.ERROR_RTD_NO_CONNECTION, "No network connection");
        }
        CardSession card = findCard(sessionId, cardType, deviceName);
        if (card == null) {
            return new Outcome(Outcome.State.START, Outcome.Code.ERROR_CM_NOT_PRESENT, "Card not present");
        }
        // Fires before the support check, so when sessionId is null a detected but unsupported
        // card gets onCardDetected and then ERROR_RTD_CARD_NOT_SUPPORTED.
        callback.onCardDetected();
        try {
            if (!card.isSupportedByRTD()) {
                return new Outcome(Outcome.State.START, Outcome.Code.ERROR_RTD_CARD_NOT_SUPPORTED, "Card not supported by RTD");
            }
            ResponseMessage status = send(new QueryRequest(QueryMode.DOWNLOAD_CM, card.getRTDId()));
            List<PendingRequests> pending = status.getPendingRequests();
            // A null or empty pending list ends with END/SUCCESS and no download is opened.
            if (pending == null || pending.isEmpty()) {
                logger.info("No pending requests for card " + card.getRTDId());
                return new Outcome(Outcome.State.END, Outcome.Code.SUCCESS);
            }
            // Every pending request id is reported before the first download message is sent.
            for (PendingRequests p : pending) {
                callback.onRequestAccepted(p.getId());
            }
            return download(card);
        } catch (RTDEException e) {
            logger.warning(OtherUtils.getStackTrace(e));
            // The RTDEException already carries the Outcome, including those thrown by card APDU
            // exchanges during download.
            return e.getOutcome();
        } catch (IOException e) {
            logger.warning(OtherUtils.getStackTrace(e));
            return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_COMMS, e.getMessage());
        }
    }

    /**
     * The back office answers each message with "APDU,&lt;hex&gt;,..." (sent to the card, the
     * responses go back as "RESPONSE,&lt;hex&gt;,...") or with "END,&lt;outcome code&gt;".
     */
    private Outcome download(CardSession card) throws RTDEException, IOException {
        // Opens the exchange with the card's version 2 start message. The loop then runs until
        // END, an unexpected reply or an exception.
        String message = card.generateStartMessage(DOWNLOAD_VERSION);
        while (true) {
            // For example "APDU,00A4,00B0\n" becomes ["APDU","00A4","00B0"].
            String[] reply = post(message, HttpUtils.CONTENT_TYPE_TEXT_PLAIN).trim().split(",");
            // A bare "END" with no code falls through to the unexpected-message branch. Codes must
            // match an Outcome.Code name exactly: "END,SUCCESS" gives END/SUCCESS, while "END,OK"
            // gives SERVER/ERROR_RTD_SERVER with "Unknown outcome OK".
            if ("END".equals(reply[0]) && reply.length > 1) {
                try {
                    return new Outcome(Outcome.State.END, Outcome.Code.valueOf(reply[1]));
                } catch (IllegalArgumentException e) {
                    return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_SERVER, "Unknown outcome " + reply[1]);
                }
            }
            // "APDU" with no commands after it is treated as unexpected as well.
            if (!"APDU".equals(reply[0]) || reply.length < 2) {
                return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_SERVER, "Unexpected message from back office");
            }
            // The commands keep their order, so each response sent back lines up with its command.
            String[] commands = new String[reply.length - 1];
            System.arraycopy(reply, 1, commands, 0, commands.length);
            APDUResponse[] responses = card.sendAPDUs(commands);
            // Two responses give "RESPONSE,<hex1>,<hex2>", which is posted as the next message of
            // the loop.
            StringBuilder next = new StringBuilder("RESPONSE");
            for (APDUResponse response : responses) {
                next.append(",").append(ByteUtils.byteArrayToString(response.getFullResponse()));
            }
            message = next.toString();
        }
    }

    /**
     * A validation Outcome is returned unchanged, and nothing is sent.
     */
    public Outcome performRequest(DownloadMode mode, ITransactionControllerCallback callback, ModifyRequest request) {
        Outcome invalid = request.validate();
        if (invalid != null) {
            return invalid;
        }
        // An id is generated only when the caller has not set one, so a preset id is kept.
        if (request.getRequestId() == null) {
            request.setRequestId(RequestHelper.generateRequestId());
        }
        try {
            ResponseMessage reply = send(request);
            if (rejected(reply)) {
                return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_SERVER, "Request rejected");
            }
            // Reported only when no status response in the reply is REJECTED.
            callback.onRequestAccepted(request.getRequestId());
        } catch (IOException e) {
            logger.warning(OtherUtils.getStackTrace(e));
            return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_COMMS, e.getMessage());
        }
        if (mode == DownloadMode.IMMEDIATE) {
            // Passes only the card id, with no type or reader filter, so any connected card with
            // that RTD id is used. The download's Outcome replaces SUCCESS.
            return performPendingRequests(callback, request.getCardId(), null, null);
        }
        return new Outcome(Outcome.State.END, Outcome.Code.SUCCESS);
    }

    public ResponseMessage queryStatus(String id, QueryMode mode, ITransactionControllerCallback callback) throws RTDEException {
        QueryRequest request = new QueryRequest(mode, id);
        Outcome invalid = request.validate();
        if (invalid != null) {
            // The validation Outcome is wrapped so that callers receive it through the exception.
            throw new RTDEException(invalid, invalid.getMessage());
        }
        try {
            return send(request);
        } catch (IOException e) {
            throw new RTDEException(new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_COMMS, e.getMessage()), e);
        }
    }

    public Outcome cancelRequest(ITransactionControllerCallback callback, String requestId) {
        CancelRequest request = new CancelRequest(requestId);
        Outcome invalid = request.validate();
        if (invalid != null) {
            return invalid;
        }
        try {
            if (rejected(send(request))) {
                return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_SERVER, "Cancel rejected");
            }
            return new Outcome(Outcome.State.END, Outcome.Code.SUCCESS);
        } catch (IOException e) {
            logger.warning(OtherUtils.getStackTrace(e));
            return new Outcome(Outcome.State.SERVER, Outcome.Code.ERROR_RTD_COMMS, e.getMessage());
        }
    }

    /**
     * A missing status list counts as not rejected, and one REJECTED entry is enough even when the
     * others are accepted.
     */
    private static boolean rejected(ResponseMessage reply) {
        if (reply.getStatusResponses() != null) {
            for (StatusResponse status : reply.getStatusResponses()) {
                if (status.getOutcome() == ResponseMessage.RequestOutcome.REJECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
