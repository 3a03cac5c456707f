package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the notification server, the game's server: a loopback HTTP server that answers
 * every request with the status it was made with and keeps the query, or a POST's form body, it got.
 */
public final class NotificationServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String query;

    public NotificationServer(int status) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            query = "POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), "UTF-8")
                    : exchange.getRequestURI().getRawQuery();
            byte[] body = "OK".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The notification path on this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ausp/app_g";
    }

    public String query() {
        return query;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
