// Stand-in for the smartcard back office (a server): answers on this machine the XML status
// queries the SDK sends (RequestMessage/Status) with a ResponseMessage listing the card's pending
// requests, and runs the text download exchange (START -> APDU for the card -> RESPONSE -> END).
package standin.smartcard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackOfficeServer {
    /** SELECT of the ITSO application: the APDU the stand-in sends to the card in a download. */
    private static final String SELECT_ITSO = "00A404000BA000000216495453 4F2D3100".replace(" ", "");

    private final HttpServer server;
    private final Set<String> pendingCards = ConcurrentHashMap.newKeySet();
    /** Every message body received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private BackOfficeServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the host and port of url (the SDK's download interface URL), serving its path. */
    public static BackOfficeServer start(URL url) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        BackOfficeServer backOffice = new BackOfficeServer(http);
        http.createContext(url.getPath(), backOffice::handle);
        http.start();
        return backOffice;
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks the card (its ISRN) as having a request waiting to be downloaded. */
    public void addPendingRequest(String isrn) {
        pendingCards.add(isrn);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        received.add(body);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String reply;
        String replyType;
        if (contentType.startsWith("text/xml")) {
            reply = answerXml(body);
            replyType = "text/xml";
        } else {
            reply = answerDownload(body);
            replyType = "text/plain";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", replyType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answerXml(String body) {
        StringBuilder xml = new StringBuilder("<ResponseMessage xmlns=\"http://www.ixmeto.com/2011/10/rtds/thirdpartytoisas\">")
                .append("<MessageHeader><MessageVersion>1</MessageVersion></MessageHeader>");
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            NodeList statuses = doc.getElementsByTagName("Status");
            for (int i = 0; i < statuses.getLength(); i++) {
                Element status = (Element) statuses.item(i);
                NodeList ids = status.getElementsByTagName("CardId");
                String cardId = ids.getLength() > 0 ? ids.item(0).getTextContent() : null;
                if (cardId != null && pendingCards.contains(cardId)) {
                    xml.append("<PendingRequests><CardType>ITSO</CardType><CardId>").append(cardId)
                            .append("</CardId><RequestId>REQ-").append(cardId).append("</RequestId></PendingRequests>");
                }
            }
        } catch (Exception e) {
            return "<ResponseMessage/>";
        }
        return xml.append("</ResponseMessage>").toString();
    }

    private String answerDownload(String body) {
        String[] parts = body.trim().split(",");
        if ("START".equals(parts[0])) {
            return "APDU," + SELECT_ITSO;
        }
        if ("RESPONSE".equals(parts[0])) {
            for (int i = 1; i < parts.length; i++) {
                if (!parts[i].toUpperCase().endsWith("9000")) {
                    return "END,ERROR_CM_APDU_SW";
                }
            }
            pendingCards.clear();
            return "END,SUCCESS";
        }
        return "END,ERROR_RTD_SERVER";
    }
}
