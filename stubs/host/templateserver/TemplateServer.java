// Stand-in for the template server (https://videostatus.example/getvideostatus.php, and the links
// that it hands out), which can't be had. Plain JDK. The app reaches it through the JVM's proxy
// settings, http.proxyHost/Port and https.proxyHost/Port, both pointed at this server's port.
// There a small proxy tunnels CONNECT to the HTTPS side and passes plain requests to the HTTP side.
// The HTTPS side's key, for videostatus.example, is target/videostatus.p12, made by
// build/resources.sh; the tests trust it through javax.net.ssl.trustStore (pom.xml).
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's POST, over HTTPS only, with {"data":{"posts":[{"file_name":link}, ...]}}, one
 * link for each video in its folder (bg1.mp4 ...), on the host that the app asked for and under the
 * package id that it posted; then serves those videos, and their thumbnails under thumbs/
 * (bg1.png ...).
 */
public class TemplateServer {

    private final ServerSocket proxy;
    private final HttpServer http;
    private final HttpsServer https;

    private TemplateServer(ServerSocket proxy, HttpServer http, HttpsServer https) {
        this.proxy = proxy;
        this.http = http;
        this.https = https;
    }

    public static TemplateServer start(int port, File folder) throws Exception {
        return start(port, exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/getvideostatus.php") && exchange instanceof HttpsExchange) {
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
        });
    }

    /** Serves every request, plain or over HTTPS, with the handler, through the proxy on the port. */
    public static TemplateServer start(int port, HttpHandler handler) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/videostatus.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", exchange -> {
                try {
                    handler.handle(exchange);
                } finally {
                    exchange.close();
                }
            });
            server.start();
        }
        TemplateServer server = new TemplateServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), http, https);
        daemon(() -> {
            while (true) {
                Socket client = server.proxy.accept();
                daemon(() -> server.tunnel(client));
            }
        });
        return server;
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        http.stop(0);
        https.stop(0);
    }

    /** CONNECT goes to the HTTPS side once the proxy has said yes; anything else to the HTTP side. */
    private void tunnel(Socket client) throws IOException {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
                head.write(b);
            }
            head.write('\n');
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            if (connect) {
                // The CONNECT request's headers end with an empty line.
                for (int last = '\n', b = in.read(); b != -1 && !(b == '\n' && last == '\n'); b = in.read()) {
                    last = b == '\r' ? last : b;
                }
                from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            try (Socket to = new Socket("127.0.0.1", (connect ? https : http).getAddress().getPort())) {
                if (!connect) {
                    to.getOutputStream().write(head.toByteArray());
                }
                daemon(() -> {
                    in.transferTo(to.getOutputStream());
                    to.shutdownOutput();
                });
                to.getInputStream().transferTo(from.getOutputStream());
            }
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // A closed socket or server ends the job.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port and folder, by default 8089 and stubs/server. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, new File(args.length > 1 ? args[1] : "stubs/server"));
    }
}
