// Stand-in for two outside servers, on this machine only: the file host that PicoTask and
// DownloadLinkTask ask for a download link (files come from FOLDER), and the ad network's
// server that takes ad reports. It keeps each report, and each file fetch with its Referer.
// Run alone: java stubs/java/stubs/StubServer.java PORT FOLDER
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
    private final File folder;
    private final List<String> reports = new ArrayList<String>();
    private final List<String> fetches = new ArrayList<String>();
    private HttpServer server;
    private int port;

    public StubServer(File folder) {
        this.folder = folder;
    }

    public int start(int wanted) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wanted), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<String>(reports);
        }
    }

    public List<String> fetches() {
        synchronized (fetches) {
            return new ArrayList<String>(fetches);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (method.equals("POST") && path.equals("/report")) {
            synchronized (reports) {
                reports.add(new String(body, StandardCharsets.UTF_8));
            }
            send(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && path.endsWith("/file/GenerateDownloadLink")
                && query != null && query.startsWith("fileId=")) {
            String id = query.substring(7);
            String link = file(id) != null ? "http://localhost:" + port + "/dl/" + id : "";
            send(ex, 200, link.getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.startsWith("/dl/") && file(path.substring(4)) != null) {
            synchronized (fetches) {
                fetches.add(path + " " + ex.getRequestHeaders().getFirst("Referer"));
            }
            send(ex, 200, Files.readAllBytes(file(path.substring(4)).toPath()));
        } else {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private File file(String id) {
        if (!id.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) {
            return null;
        }
        File f = new File(folder, id);
        return f.isFile() ? f : null;
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("StubServer on http://localhost:" + port + "/");
    }
}
