/*
 * Stand-in for the offer server (https://offer.example/api/ggw_offer/v1/init), which can't be had here:
 * a small HTTP server on loopback. It checks the POSTed JSON's signature, publisher and user id and
 * answers {"link": ...} built from them, or an error status.
 */
package offer.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class OfferServer {

    public static final String INIT_PATH = "/api/ggw_offer/v1/init";

    private final HttpServer server;
    private final List<String> publishers;

    /** Starts on a free loopback port; only the given publishers are accepted. */
    public OfferServer(String... publishers) throws IOException {
        this.publishers = Arrays.asList(publishers);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(INIT_PATH, this::init);
        server.start();
    }

    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void init(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 400;
        String answer = "bad request";
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String publisher = request.get("publisher").getAsString();
            String userId = request.get("userId").getAsString();
            // the client sends the body's SHA-256 in hex beside it
            String sign = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8))));
            if (!sign.equals(exchange.getRequestHeaders().getFirst("sign"))) {
                status = 401;
                answer = "bad signature";
            } else if (!publishers.contains(publisher) || userId.isEmpty()) {
                status = 403;
                answer = "unknown publisher or user";
            } else {
                JsonObject link = new JsonObject();
                link.addProperty("link", getBaseUrl() + "/offerwall?publisher=" + URLEncoder.encode(publisher, "UTF-8")
                        + "&userId=" + URLEncoder.encode(userId, "UTF-8"));
                status = 200;
                answer = link.toString();
            }
        } catch (Exception e) {
            // the body is not the init request
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
