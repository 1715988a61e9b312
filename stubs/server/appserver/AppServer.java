/*
 * Stand-in for the app's own server (app-server.example, service.example and myphonerobot.com,
 * reached through the hosts file and trust store that the build sets up), on the test class path
 * only. It keeps credits per user in memory. call.php stands in for the server that places the
 * prank call: it takes a credit and says what it would place.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class AppServer {
    private static final String PATH = "/script25/hidenumber/";
    private static final int FREE_CREDITS = 5;
    private static final Map<String, Integer> PRODUCTS = Map.of("coins_250", 250, "coins_1250", 1250, "coins_2500", 2500);

    private final HttpsServer server;
    private final String discount;
    private final Map<String, Integer> credits = new HashMap<>();
    private final Set<String> freeCreditsGranted = new HashSet<>();
    private final List<String> feedback = new ArrayList<>();

    private AppServer(String discount) throws Exception {
        this.discount = discount;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts the server; discount.php answers with the given notice. */
    public static AppServer start(String discount) throws Exception {
        return new AppServer(discount);
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int credits(String user) {
        return credits.getOrDefault(user, 0);
    }

    public synchronized void addCredits(String user, int count) {
        credits.put(user, credits(user) + count);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream body = exchange.getRequestBody()) {
                params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        String page = exchange.getRequestURI().getPath().substring(PATH.length());
        int status = 200;
        String reply;
        synchronized (this) {
            switch (page) {
                case "getusercredits.php":
                    reply = String.valueOf(credits(params.get("user")));
                    break;
                case "inappfci.php":
                    int count = purchasedCredits(params.get("purchasedata"), params.get("datasignature"));
                    if (count > 0) {
                        addCredits(params.get("SpamZoomIMEI"), count);
                        reply = "OK";
                    } else {
                        status = 400;
                        reply = "Invalid purchase";
                    }
                    break;
                case "discount.php":
                    reply = discount;
                    break;
                case "feedback.php":
                    feedback.add(params.get("body"));
                    reply = "Thank you for your feedback!";
                    break;
                case "freecredits.php":
                    if (freeCreditsGranted.add(params.get("user"))) {
                        addCredits(params.get("user"), FREE_CREDITS);
                        reply = FREE_CREDITS + " free credits were added to your account.";
                    } else {
                        reply = "Free credits were already granted to this user.";
                    }
                    break;
                case "call.php":
                    String user = params.get("user");
                    if (credits(user) <= 0) {
                        reply = "Not enough credits to place the call.";
                    } else {
                        addCredits(user, -1);
                        reply = "Calling " + params.get("target") + " from " + params.get("mynumber") + ", showing "
                                + params.get("display") + ". Credits left: " + credits(user) + ".";
                    }
                    break;
                default:
                    status = 404;
                    reply = "Not found";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The credits a purchase buys, or 0 when its signature does not match its data. */
    private static int purchasedCredits(String data, String signature) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            if (!Base64.getEncoder().encodeToString(digest).equals(signature)) {
                return 0;
            }
            return PRODUCTS.getOrDefault(new JSONObject(data).getString("productId"), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
