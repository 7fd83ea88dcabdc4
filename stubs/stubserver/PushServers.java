/*
 * Stand-in for the push register server (http://register.example:8899, POST /user/gcm/upload) and
 * the push statistics server (http://stats.example:8091, GET /api/messagepush/statistic), services
 * that are not rebuilt. Both answer {"code":0} and print each request's fields.
 *
 * Start: java -cp <classes> stubserver.PushServers, with register.example and stats.example pointed
 * at 127.0.0.1 (e.g. -Djdk.net.hosts.file=stubs/hosts).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class PushServers {
    private final HttpServer register;
    private final HttpServer statistics;

    public PushServers(int registerPort, int statisticsPort) throws IOException {
        register = server(registerPort, "POST", "/user/gcm/upload");
        statistics = server(statisticsPort, "GET", "/api/messagepush/statistic");
    }

    private static HttpServer server(int port, String method, String path) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> answer(exchange, port, method));
        return server;
    }

    private static void answer(HttpExchange exchange, int port, String method) throws IOException {
        if (!method.equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String fields = "POST".equals(method) ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
        System.out.println(port + " " + method + " " + exchange.getRequestURI().getPath() + " " + fields);
        byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    public PushServers start() {
        register.start();
        statistics.start();
        return this;
    }

    public void stop() {
        register.stop(0);
        statistics.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new PushServers(8899, 8091).start();
        System.out.println("push stand-in servers on 127.0.0.1 ports 8899 and 8091");
    }
}
