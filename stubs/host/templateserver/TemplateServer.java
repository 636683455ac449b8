// Stand-in for the template server (http://videostatus.example/getvideostatus.php), which can't be
// had. Plain JDK. The app reaches it through the JVM's http.proxyHost and http.proxyPort.
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers the app's POST with {"data":{"posts":[{"file_name":link}, ...]}}, one link for each video
 * in its folder (bg1.mp4 ...), on the host that the app asked for and under the package id that it
 * posted; then serves those videos, and their thumbnails under thumbs/ (bg1.png ...).
 */
public class TemplateServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/getvideostatus.php")) {
                    String id = "";
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    for (String field : form.split("&")) {
                        if (field.startsWith("package=")) {
                            id = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
                        }
                    }
                    StringBuilder posts = new StringBuilder();
                    for (String name : folder.list((dir, n) -> n.endsWith(".mp4"))) {
                        posts.append(posts.length() == 0 ? "" : ",").append("{\"file_name\":\"http://")
                                .append(exchange.getRequestHeaders().getFirst("Host")).append('/').append(id).append('/').append(name).append("\"}");
                    }
                    send(exchange, 200, ("{\"data\":{\"posts\":[" + posts + "]}}").getBytes(StandardCharsets.UTF_8));
                } else {
                    // /<id>/bg1.mp4 or /<id>/thumbs/bg1.png
                    File file = new File(folder, path.substring(path.indexOf('/', 1) + 1));
                    if (path.contains("..") || !file.isFile()) {
                        send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, Files.readAllBytes(file.toPath()));
                    }
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port and folder, by default 8089 and stubs/server. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, new File(args.length > 1 ? args[1] : "stubs/server"));
    }
}
