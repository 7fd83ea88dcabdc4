/*
 * Stand-in for the search portal (https://portal.example/), a service that is not rebuilt: its
 * search page (Search.html), the ad jump-URL endpoint php/AdSenseJumpUrl.php that the app's
 * module/search/model/AdSenseApi calls, and a plain result page the jump URL leads to.
 *
 * Start: java -cp <classes> stubserver.SearchPortalServer [port]  (default 443, the port the code
 * names), with portal.example pointed at 127.0.0.1 (e.g. -Djdk.net.hosts.file=stubs/hosts). It answers
 * on TLS with the JVM's default key store: -Djavax.net.ssl.keyStore=stubs/portal.example.p12
 * -Djavax.net.ssl.keyStorePassword=stubpass (the key and self-signed certificate for portal.example);
 * the app's JVM takes the same file as its trust store (javax.net.ssl.trustStore, trustStorePassword).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public final class SearchPortalServer {
    private final HttpsServer server;

    public SearchPortalServer(int port) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/php/AdSenseJumpUrl.php", this::jumpUrl);
        server.createContext("/Search.html", exchange -> page(exchange, "Search", ""));
        server.createContext("/search", exchange -> {
            String q = ThemeServer.query(exchange).get("q");
            page(exchange, "Results", q == null ? "" : q);
        });
    }

    public SearchPortalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        new SearchPortalServer(port).start();
        System.out.println("search portal on 127.0.0.1:" + port);
    }

    // {"status":1,"data":{"jumpUrl":"http://<host>/search?q=<query>"}}
    private void jumpUrl(HttpExchange exchange) throws IOException {
        String q = ThemeServer.query(exchange).get("q");
        JsonObject data = new JsonObject();
        data.addProperty("jumpUrl", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/search?q=" + URLEncoder.encode(q == null ? "" : q, "UTF-8"));
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add("data", data);
        ThemeServer.send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange exchange, String title, String query) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + query.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
        ThemeServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
